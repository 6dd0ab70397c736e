package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.raldevia.search.R;
import com.raldevia.search.fragments.WebViewFragment;

/**
 * Receives the message SwipeTouchListener.onLongPress hands to WebView.requestFocusNodeHref. Its
 * data holds "source_type" (the hit test type) and the WebView's "url", "title" and "src" of the
 * pressed node. A link (7) opens the link menu; an image (5) or an image inside a link (8) opens
 * the image menu, with the page options only for the image link.
 */
public class WebViewHandler extends Handler {
    final WebViewFragment fragment;

    public WebViewHandler(WebViewFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int type = data.getInt("source_type");
        String url = data.getString("url");
        Fragment menu;
        String name;
        if (type == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
            menu = WebViewLinkFragment.newInstance(data.getString("title"), url);
            name = "web_view_link_long_press";
        } else if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
            menu = WebImageFragment.newInstance(data.getString("src"), url, new FragmentRef(fragment),
                    WebViewFragment.currentTab, type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE);
            name = "web_view_image_long_press";
        } else {
            return;
        }
        fragment.getActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.frag_in, R.anim.frag_out, R.anim.frag_in, R.anim.frag_out)
                .add(R.id.everything, menu).addToBackStack(name).commit();
    }
}
