/*
 * Plain holder for the three strings of one pager item, with no JSON mapping.
 */
package com.belvovia.model;

public class PagerItem {
        public String title;
        public String content;
        public String time;
}
