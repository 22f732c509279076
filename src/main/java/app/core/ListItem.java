/*
 * Holds one list row's drawable resource id, title and description, all set once in the
 * constructor; toString joins title and description on separate lines.
 */
package app.core;

public class ListItem {
    private String description;
    private String title;
    private int imageResource;

    public ListItem(int imageId, String title, String desc) {

        this.imageResource = imageId;
        this.title = title;
        this.description = desc;
    }

    public int getImageResource()
    {
        return imageResource;
    }

    public String getDescription()
    {
        return description;
    }

    public String getTitle()
    {
        return title;
    }

    @Override public String toString()
    {
        return title + "\n" + description;
    }

}
