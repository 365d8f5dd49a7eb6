package com.fenvetra.newkannadastatus.models;

/**
 * Reply of the four-argument MovieService.getCatVideo, which nothing calls.
 */
public class AllVideo {
}
