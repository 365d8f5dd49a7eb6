package com.fenvetra.newkannadastatus.pojo;

/**
 * A category tile of TrendingCatAdapter; a blank one stands for its loading footer.
 */
public class CatItems {
    /**
     * Package-private, so only classes in pojo can set them.
     */
    String name,image;

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
