/*
 * Field holder whose data carries two option lists, unit and style. Both lists use the same
 * UnitAndStyle element, which has id, parent id, value, label, sort and timestamps; the class has
 * no behaviour of its own.
 */
package com.veltetia.modle;

import java.util.List;

public class HouseTrustTypeBean {
    public AllDate data;
    public static class AllDate {
        public List<UnitAndStyle> unit;
        public List<UnitAndStyle> style;
    }

    public static class UnitAndStyle {
        public String id;
        public String parentId;
        public String value;
        public String label;
        public String type;
        public String description;
        public String sort;
        public String createDate;
        public String updateDate;
        public String remarks;
        public boolean isNewRecord;
    }
}
