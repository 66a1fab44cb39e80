/*
 * Gson model of the panel's short EPG reply: the list under epg_listings, each entry with a title,
 * a description, and a start and end kept as the panel's strings.
 */
package com.draberen.play.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The panel's short EPG of a channel: its next listings. */
public class ShortEpg {

    /**
     * Stays null when the reply has no epg_listings key.
     */
    @SerializedName("epg_listings")
    private List<Listing> listings;

    public List<Listing> getListings() {
        return listings;
    }

    public static class Listing {

        private String title;
        private String description;
        private String start;
        private String end;

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getStart() {
            return start;
        }

        public String getEnd() {
            return end;
        }
    }
}
