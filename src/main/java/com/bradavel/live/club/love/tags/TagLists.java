/*
 * Process-wide holder for several lists of tag strings, reached through a lazily created
 * singleton. Each list is stored and returned by reference, with no copying and no default value,
 * so a getter returns null until the matching setter has been called.
 */
package com.bradavel.live.club.love.tags;

import java.util.List;

public class TagLists {
    private static TagLists instance = null;

    //greetings
    private List<String> greetings;
    //keywords
    private List<String> keywords;
    //hobbies
    private List<String> hobbies;

    private List<String> gifts;
    //emotions
    private List<String> emotions;
    //interests
    private List<String> interests;
    //occupations
    private List<String> occupations;

    /**
     * Private, so getInstance is the only way to obtain the shared object.
     */
    private TagLists() {
    }

    public static TagLists getInstance() {

        // The lock is taken only while no instance exists, and the second check inside it stops
        // two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (TagLists.class) {
                if (instance == null) {
                    instance = new TagLists();
                }
            }
        }

        return instance;
    }

    public List<String> getGreetings() {
        return greetings;
    }

    public List<String> getKeywords() {
        return keywords;
    }

    public List<String> getHobbies() {
        return hobbies;
    }

    public List<String> getGifts() {
        return gifts;
    }

    public List<String> getEmotions() {
        return emotions;
    }

    public List<String> getInterests() {
        return interests;
    }

    public List<String> getOccupations() {
        return occupations;
    }

    /**
     * The caller's list is kept as it is, so later changes the caller makes to it are seen by
     * every reader.
     */
    public void setGreetings(List<String> greetings) {
        this.greetings = greetings;
    }

    public void setKeywords(List<String> keywords) {
        this.keywords = keywords;
    }

    public void setHobbies(List<String> hobbies) {
        this.hobbies = hobbies;
    }

    public void setGifts(List<String> gifts) {
        this.gifts = gifts;
    }

    public void setEmotions(List<String> emotions) {
        this.emotions = emotions;
    }

    public void setInterests(List<String> interests) {
        this.interests = interests;
    }

    public void setOccupations(List<String> occupations) {
        this.occupations = occupations;
    }
}
