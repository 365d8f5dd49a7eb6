package com.google.android.exoplayer2.extractor;

/**
 * Stand-in for ExoPlayer 2.5's default extractors factory.
 */
public class DefaultExtractorsFactory implements ExtractorsFactory {
}
