/*
 * Holds the fields of one sign-in row inside empty wrapper classes. There are no setters, so the
 * values come from deserialization.
 */
package com.belvalix.answer.home.answer.entity;

import java.io.Serializable;

/** Sign-in page data; its entries are the SignListBean rows. */
public class FragmentPhoneEntry implements Serializable {

    public static class DataBean implements Serializable {

        public static class SignListBean implements Serializable {

            private String label;
            private String title;
            private String image;
            /**
             * An unset status reads 0.
             */
            private int status;

            public String getLabel() {
                return label;
            }

            public String getTitle() {
                return title;
            }

            public String getImage() {
                return image;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
