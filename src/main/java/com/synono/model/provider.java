package com.synono.model;

import java.util.List;

/**
 * Reply of provider_list (Gson): the service providers; type 1 can be chosen.
 */
public class provider {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public static class RowsBean {

        private String id;
        private String name;
        private int type;
        private int is_leaf;
        private int level;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getIs_leaf() {
            return is_leaf;
        }

        public int getLevel() {
            return level;
        }
    }
}
