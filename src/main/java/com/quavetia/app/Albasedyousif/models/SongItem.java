/*
 * Holds one immutable list row: the constructor sets every field and only getters follow. Song
 * rows carry an id, display name, raw resource id, card colour and view type 1. The ad row built
 * in MainActivity passes null, zeros and view type 2.
 */
package com.quavetia.app.Albasedyousif.models;

/**
 * One row of the song list: a song (view type 1) or a native ad (view type 2).
 */
public class SongItem {

    private String id;
    private String songName;
    private int songResID;
    private int color;
    private int viewType;

    public SongItem(String id, String songName, int songResID, int color, int viewType) {
        this.id = id;
        this.songName = songName;
        this.songResID = songResID;
        this.color = color;
        this.viewType = viewType;
    }

    public String getId() {
        return id;
    }

    public String getSongName() {
        return songName;
    }

    public int getSongResID() {
        return songResID;
    }

    public int getColor() {
        return color;
    }

    public int getViewType() {
        return viewType;
    }
}
