/*
 * Holder for a list of projects, each with an id, name and image URL.
 */
package com.veltetia.modle;

import java.util.List;

public class ProjectBean {
    public List<ProjectInfo> list;

    public static class ProjectInfo {
        public String isNewRecord;
        public String imageUrl;
        public String name;
        public String id;
    }
}
