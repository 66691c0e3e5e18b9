/*
 * Holds a list of MylistBean entries, each carrying name, room, status and amount as plain
 * strings.
 */
package com.veltetia.modle;

import java.util.List;

public class RoomListInfiBean {

    public List<MylistBean> list;



    public static class MylistBean {

        public String name;
        public String room;
        public String status;
        public String amount;


    }
}
