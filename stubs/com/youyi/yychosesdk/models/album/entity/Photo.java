package com.youyi.yychosesdk.models.album.entity;

/**
 * Replacement of the maker's picture picker: a chosen picture.
 */
public class Photo {
    public String path;
}
