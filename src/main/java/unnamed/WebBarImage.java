/*
 * Plain holder pairing a WebBar with an image URL and file path; fields start null.
 */
package unnamed;

public class WebBarImage {
    public WebBar webBar;
    public String imageUrl;
    public String imagePath;
}
