/*
 * Holds one department entry parsed from JSON: its id, its name, and a string flag telling whether
 * the entry belongs to the current company. The flag stays a string rather than a boolean, and the
 * sample shows it as F.
 */
package com.obbemex.oa.message.bean;

public class AllDeparts {


         /**
         * d_uuid : 2c917e736e9a3174016e9a36723b0004
         * d_name : 其他
         * isCurrentCompany : F
         */

        private String d_uuid;
        private String d_name;
        private String isCurrentCompany;

        public String getD_uuid() {
            return d_uuid;
        }

        public void setD_uuid(String d_uuid) {
            this.d_uuid = d_uuid;
        }

        public String getD_name() {
            return d_name;
        }

        public void setD_name(String d_name) {
            this.d_name = d_name;
        }

        public String getIsCurrentCompany() {
            return isCurrentCompany;
        }

        public void setIsCurrentCompany(String isCurrentCompany) {
            this.isCurrentCompany = isCurrentCompany;
        }
}
