/*
 * Shows an image full screen with pinch zoom, either from a single file path or as one entry of a
 * WebBar's image list with previous, next and delete controls. Picasso loads each file into
 * bitmapTarget, whose callback hands the bitmap to the zoom view through setBitmap. Navigation and
 * deletion move imageIndex and reload through showImage, which also records currentPath for
 * deletion. A close button press, a back press or the deletion of the last image all go through
 * close(), which clears references, emits on closeSubject and pops the image_viewer back-stack
 * entry.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raldevia.search.App;
import com.raldevia.search.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.io.File;
import java.util.List;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;
import rx.Observable;
import rx.subjects.PublishSubject;

@SuppressWarnings("CanBeFinal")
public class ImageViewerFragment extends Fragment {

    /**
     * Receives false on every close. closeEvents is its read-only view and ends the back-press
     * subscription in onViewCreated.
     */
    PublishSubject<Boolean> closeSubject = PublishSubject.create();
    /**
     * Emits once the viewer closes
     */
    Observable<Boolean> closeEvents = closeSubject.asObservable();

    /**
     * The path to the image file
     */
    private String imagePath;

    /**
     * The path of the image currently shown
     */
    private String currentPath;
    /**
     * Receives the loaded bitmaps
     */
    private Target bitmapTarget;

    private ImageViewTouch imageView;

    private WebBar webBar;
    /**
     * Position in webBar.getImagePaths(); it means something only when webBar is set.
     */
    private int imageIndex;

    private TextView filenameView;


    private View previousButton;
    private View nextButton;
    private View deleteButton;



    public ImageViewerFragment() {

    }

    /**
     * Single-image mode: webBar stays null, and onViewCreated checks that to hide navigation and
     * deletion. Both factories set plain fields rather than arguments, so a fragment the system
     * recreates has neither.
     */
    public static ImageViewerFragment newInstance(String imagePath) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        fragment.imagePath = imagePath;

        return fragment;
    }

    public static ImageViewerFragment newInstance(WebBar webBar, int currentImageIndex) {
        ImageViewerFragment fragment = new ImageViewerFragment();
        fragment.webBar = webBar;
        fragment.imageIndex = currentImageIndex;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_viewer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // take(1) handles only the first back press, and takeUntil drops the subscription if the
        // viewer closes some other way first, so a closed viewer does not consume a later back
        // press.
        AppEvents.backPressedEvents
                .take(1)
                .takeUntil(closeEvents)
                .subscribe(pressed -> onBackPressed(pressed));

        imageView = (ImageViewTouch) view.findViewById(R.id.image_zoomer);
        imageView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        deleteButton = view.findViewById(R.id.image_delete_button);
        deleteButton.setOnClickListener(v -> onDeleteClicked(v));

        // Picasso keeps only a weak reference to a Target, so it is held in a field until the load
        // completes. It is created once and reused, which lets cancelRequest in showImage find the
        // earlier load. Failures and placeholders are ignored, leaving the previous image on
        // screen.
        if (bitmapTarget == null) {
            bitmapTarget = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom src) {
                    setBitmap(bitmap);
                }
                @Override
                public void onBitmapFailed(Drawable d) {

                }
                @Override
                public void onPrepareLoad(Drawable d) {

                }
            };
        }

        ImageView close = (ImageView) view.findViewById(R.id.image_viewer_close);
        filenameView = (TextView) view.findViewById(R.id.image_viewer_filename);
        previousButton = view.findViewById(R.id.image_viewer_left);
        nextButton = view.findViewById(R.id.image_viewer_right);

        // Without a WebBar there is no list to page through or delete from, so those controls are
        // made invisible and disabled.
        if (webBar == null) {
            previousButton.setAlpha(0);
            nextButton.setAlpha(0);
            deleteButton.setAlpha(0);
            previousButton.setEnabled(false);
            nextButton.setEnabled(false);
            deleteButton.setEnabled(false);
            App.getImageLoader().load(imagePath).into(bitmapTarget);
            showFilename(imagePath);
        } else {
            showImage(imageIndex);
            previousButton.setOnClickListener(v -> onPreviousClicked(v));
            nextButton.setOnClickListener(v -> onNextClicked(v));
        }
        close.setOnClickListener(v -> onCloseClicked(v));
    }


    private void onBackPressed(Boolean pressed) {
        AppEvents.backHandledSubject.onNext(true);
        close();
    }

    /**
     * Publishes the current path with its host and index for removal, then re-reads the list. The
     * index is clamped to the list's end: if two paths remain and the index was 2, it becomes 1.
     * An empty list closes the viewer.
     */
    final void onDeleteClicked(View v) {
        KeyedPosition k = new KeyedPosition();
        k.key = currentPath;
        k.host = webBar;
        k.position = imageIndex;
        NoteRepository.imageRemoveSubject.onNext(k);

        Toast toast = Toast.makeText(getActivity(), "Image Deleted", Toast.LENGTH_SHORT);
        toast.show();

        final List<String> paths = webBar.getImagePaths();
        final int imageSize = paths.size();
        if (imageSize > 0) {
            int index = imageIndex;
            if (index >= imageSize) index = imageSize - 1;
            imageIndex = index;
            showImage(imageIndex);
        } else {
            close();
        }
    }

    /**
     * Relies on showImage disabling this button at index 0.
     */
    final void onPreviousClicked(View v) {
        imageIndex--;
        showImage(imageIndex);
    }

    private void onNextClicked(View v) {
        imageIndex++;
        showImage(imageIndex);
    }

    private void onCloseClicked(View v) {
        close();
    }

    private void showImage(int index) {
        final List<String> paths = webBar.getImagePaths();
        // An out-of-range index is silently ignored, leaving the current image and buttons
        // untouched.
        if ((paths.size() - 1) >= index && index >= 0) {

            String localPath = paths.get(index);

            Picasso loader = App.getImageLoader();
            File cacheFile = new File(localPath);

            // Invalidating the cached entry forces a fresh decode of the file. Cancelling the
            // pending request on the shared target stops a slower earlier load from replacing this
            // one.
            loader.invalidate(cacheFile);
            loader.cancelRequest(bitmapTarget);
            loader.load(cacheFile).into(bitmapTarget);
            showFilename(localPath);
            currentPath = localPath; //keep track of which local path we are at so we can delete it

            // Each end of the list dims its button to 0.3 alpha and disables it. With three paths,
            // index 0 dims previous and index 2 dims next; a single image dims both.
            if (index == 0) {
                previousButton.setClickable(false);
                previousButton.setEnabled(false);
                previousButton.setAlpha(0.3f);
            } else {
                previousButton.setClickable(true);
                previousButton.setEnabled(true);
                previousButton.setAlpha(1f);
            }



            if (index == paths.size() - 1) {
                nextButton.setClickable(false);
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.3f);
            } else {
                nextButton.setClickable(true);
                nextButton.setEnabled(true);
                nextButton.setAlpha(1f);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Nulls the WebBar and the target before popping. POP_BACK_STACK_INCLUSIVE removes the
     * image_viewer entry itself along with any entries above it.
     */
    private void close() {
        webBar = null;
        bitmapTarget = null;
        closeSubject.onNext(false);
        getActivity().getSupportFragmentManager().popBackStack("image_viewer", FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * This requires that the filename be the end of the path
     */
    private void showFilename(String localPath) {
        // Shows the text after the last slash: a/b/photo.png shows photo.png, a path with no slash
        // shows as it is, and null leaves the label unchanged.
        if (localPath != null) {
            final int fileNameDivide = localPath.lastIndexOf("/");
            if (fileNameDivide != -1) {
                filenameView.setText(localPath.substring(fileNameDivide + 1, localPath.length()));
            } else {
                filenameView.setText(localPath);
            }
        }
    }


}
