/*
 * Holds one ranking row as three strings (user name, country and points), set once in the
 * constructor and only read afterwards. Points stay text, so any sorting or arithmetic must parse
 * them first.
 */
package com.bratenia.community.crypto;

public class RankingItem {

    private String userName;
    private String country;
    private String points;

    public RankingItem(String userName, String country, String points) {
        this.userName = userName;
        this.country = country;
        this.points = points;
    }

    public String getUserName() {
        return userName;
    }

    public String getCountry() {
        return country;
    }

    public String getPoints() {
        return points;
    }
}
