package com.belvovia.flowview;

/**
 * This interface supplies a title for each position in a flow view.
 */
public interface TitleProvider {

    /**
     * 
     * @param position the position of the requested title
     * @return Returns the title for the view at the given position
     */
    public String getTitle(int position);
}
