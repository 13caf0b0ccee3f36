package com.jalnero.conseilbienetre.objects.feed.elements;

/**
 * Interface to modelize a feed element in the news feed (it must implement a type string)
 */
public interface IFeedElement {
    /**
     * The returned type selects the layout in FeedElement.getLayoutId.
     */
    String getFeedElementType();
    /**
     * Returns a layout resource id.
     */
    int getLayoutId();

}
