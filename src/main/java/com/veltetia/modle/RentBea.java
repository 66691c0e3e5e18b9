/*
 * Holder for six option lists: rent type, unit, surrounding house, pay type, orientation and
 * housing characteristics. All six share the Rommmodel element type and there is no parsing code.
 */
package com.veltetia.modle;

import java.util.List;

public class RentBea {
    public List<Rommmodel> rentType;
    public List<Rommmodel> unit;
    public List<Rommmodel> surroundingHouse;
    public List<Rommmodel> payType;
    public List<Rommmodel> apartOrientation;
    public List<Rommmodel> housingCharacteristics;

    /**
     * Option entry with value, label, sort and timestamps, all stored as strings, isNewRecord
     * included.
     */
    public static class Rommmodel {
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
        public String isNewRecord;
    }
}
