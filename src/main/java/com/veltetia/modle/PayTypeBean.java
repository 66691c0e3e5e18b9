/*
 * Holder for a list of payment types, each an id and name pair.
 */
package com.veltetia.modle;

import java.util.List;

public class PayTypeBean {

    public List<PayList> data;
    public static class PayList{
        public String id ;
        public String name ;
    }
}
