/*
 * Links a WebBar with two strings; the one-argument constructor copies the host's url into value.
 */
package unnamed;

public class NamedHostEntry {
    public WebBar host;
    public String endPointUrl;
    public String value;

    public NamedHostEntry(WebBar host) {
        this.host = host;
        value = host.url;
    }

    public NamedHostEntry() {

    }
}
