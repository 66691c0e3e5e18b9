package com.belvovia.activity;

/**
 * Map of the houses of one area, opened with the extras "areaid" (the area id as a string) and
 * "name"; the same screen as MapWebActivity, which reads exactly these extras.
 */
public class HouseDataMapActivity extends MapWebActivity {
}
