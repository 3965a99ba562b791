/*
 * Shows one scene layout with the shared photo in image1 and runs an edit overlay over it.
 * onCreateView inflates the layout chosen by the static CollageEditingActivity.selectedIndex, and
 * then initViews wires the views through rootView. Tapping image1 fades in the overlay, which is
 * published in the static CollageEditingActivity.overlayLayout. Its buttons change image1 in place
 * or launch the photo picker (145) or EitImageActivityMain (146), and onActivityResult applies
 * their results. A long press starts a drag: exiting image1 moves it by margins, and a drop swaps
 * drawables and tags between the source and target.
 */
package creative.tech.picframeposterphotoeditor.picframe.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.DragShadowBuilder;
import android.view.View.OnClickListener;
import android.view.View.OnDragListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import creative.tech.picframeposterphotoeditor.R;
import creative.tech.picframeposterphotoeditor.picframe.activities.CollageEditingActivity;
import creative.tech.picframeposterphotoeditor.picframe.activities.EitImageActivityMain;
import creative.tech.picframeposterphotoeditor.zzzzz.activities.SplashActivity;

import java.io.IOException;

/**
 * Hosts one scene layout chosen by CollageEditingActivity.selectedIndex. It shows the shared
 * SplashActivity.selectedBitmap in image1 with a five-action edit overlay.
 */
public class SceneFragment extends Fragment implements OnClickListener, OnDragListener {

    /**
     * Holds the inflated scene layout; every lookup in initViews goes through it, so inflation has
     * to happen first.
     */
    private View rootView;
    private ImageView mainImage;

    /**
     * Log tag for the drag events logged in onDrag.
     */
    private String logTag = "Scene1";
    /**
     * Params cached when a drag starts and changed when it leaves the view; the RelativeLayout
     * cast requires image1's parent to be a RelativeLayout.
     */
    private RelativeLayout.LayoutParams layoutParams;
    // The last drag location inside image1, read when the drag leaves it.
    private int x_cord, y_cord;


    /**
     * Overlay buttons: popup1 picks a photo, popup2 mirrors, popup3 rotates, popup4 opens the
     * editor, and popup5 closes.
     */
    private LinearLayout popup1;
    private LinearLayout popup2;
    private LinearLayout popup3;
    private LinearLayout popup4;
    private LinearLayout popup5;

    /**
     * Drag stuff
     */
    class SceneDragHolder {
        /**
         * The view the drag began on, read back in onDrag as the drop source.
         */
        View view;

        SceneDragHolder(View v) {
            view = v;
        }
    }

    /**
     * Starts a drag on a long press, with a SceneDragHolder as local state, which only views of
     * the same activity can read. The ClipData stays empty since the source travels in the local
     * state. Returning true consumes the long press.
     */
    private final class SceneDragStarter implements OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new SceneDragHolder(view), 0);
            return true;
        }
    }

    /**
     * on create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Index 0 through 9 selects fragment_scene_1 through fragment_scene_10 in order; any other
        // index leaves rootView unchanged.
        if (CollageEditingActivity.selectedIndex == 0) {
            rootView = inflater.inflate(R.layout.fragment_scene_1, container, false);

        } else if (CollageEditingActivity.selectedIndex == 1) {
            rootView = inflater.inflate(R.layout.fragment_scene_2, container, false);

        } else if (CollageEditingActivity.selectedIndex == 2) {
            rootView = inflater.inflate(R.layout.fragment_scene_3, container, false);

        } else if (CollageEditingActivity.selectedIndex == 3) {
            rootView = inflater.inflate(R.layout.fragment_scene_4, container, false);

        } else if (CollageEditingActivity.selectedIndex == 4) {
            rootView = inflater.inflate(R.layout.fragment_scene_5, container, false);


        } else if (CollageEditingActivity.selectedIndex == 5) {
            rootView = inflater.inflate(R.layout.fragment_scene_6, container, false);


        } else if (CollageEditingActivity.selectedIndex == 6) {
            rootView = inflater.inflate(R.layout.fragment_scene_7, container, false);


        } else if (CollageEditingActivity.selectedIndex == 7) {
            rootView = inflater.inflate(R.layout.fragment_scene_8, container, false);


        } else if (CollageEditingActivity.selectedIndex == 8) {
            rootView = inflater.inflate(R.layout.fragment_scene_9, container, false);

        } else if (CollageEditingActivity.selectedIndex == 9) {
            rootView = inflater.inflate(R.layout.fragment_scene_10, container, false);

        }

        // Called after inflation because initViews finds its views inside rootView.
        initViews();

        return rootView;
    }

    private void initViews() {
        // Stores this layout's overlay in a static field, so the most recent fragment to run
        // initViews decides which overlay every show and hide call reaches.
        CollageEditingActivity.overlayLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_edit);
        mainImage = (ImageView) rootView.findViewById(R.id.image1);
        mainImage.setImageBitmap(SplashActivity.selectedBitmap);
        // Sets the tag to the bitmap so a drop can swap tags together with drawables.
        mainImage.setTag(SplashActivity.selectedBitmap);
        // A long press begins a drag, a tap opens the overlay via onClick, and drag events for
        // image1 come to onDrag.
        mainImage.setOnLongClickListener(new SceneDragStarter());
        mainImage.setOnClickListener(this);
        mainImage.setOnDragListener(this);

        popup1 = (LinearLayout) rootView.findViewById(R.id.popup_1);
        popup2 = (LinearLayout) rootView.findViewById(R.id.popup_2);
        popup3 = (LinearLayout) rootView.findViewById(R.id.popup_3);
        popup4 = (LinearLayout) rootView.findViewById(R.id.popup_4);
        popup5 = (LinearLayout) rootView.findViewById(R.id.popup_5);

        popup1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks from the external image store; the result returns under request code 145.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 145);

                // Cancels any fade-in still running and hides the overlay.
                CollageEditingActivity.overlayLayout.clearAnimation();
                CollageEditingActivity.overlayLayout.setVisibility(View.GONE);
            }
        });

        // Close action: it only hides the overlay.
        popup5.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CollageEditingActivity.overlayLayout.clearAnimation();
                CollageEditingActivity.overlayLayout.setVisibility(View.GONE);
            }
        });
        popup3.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rotates in quarter turns, 0 to 90 to 180 to 270 and back to 0, and leaves any
                // other angle as it is. The overlay stays open, so the user can tap repeatedly.
                if (mainImage.getRotation() == 0) {
                    mainImage.setRotation(90);
                } else if (mainImage.getRotation() == 90) {
                    mainImage.setRotation(180);
                } else if (mainImage.getRotation() == 180) {
                    mainImage.setRotation(270);
                } else if (mainImage.getRotation() == 270) {
                    mainImage.setRotation(0);
                }
            }
        });
        popup4.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Launches EitImageActivityMain with request code 146, and its OK result makes
                // onActivityResult reload the shared bitmap.
                Intent adjustIntent = new Intent(getActivity(), EitImageActivityMain.class);
                startActivityForResult(adjustIntent, 146);
                CollageEditingActivity.overlayLayout.clearAnimation();
                CollageEditingActivity.overlayLayout.setVisibility(View.GONE);
            }
        });
        popup2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles a horizontal mirror by switching rotationY between 0 and 180; any other
                // value is left unchanged.
                if (mainImage.getRotationY() == 0) {
                    mainImage.setRotationY(180);
                } else if (mainImage.getRotationY() == 180) {
                    mainImage.setRotationY(0);
                }
                CollageEditingActivity.overlayLayout.clearAnimation();
                CollageEditingActivity.overlayLayout.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Tapping image1 leads here, which starts the platform fade_in on the overlay and shows it.
     */
    private void showEditDialog() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        CollageEditingActivity.overlayLayout.startAnimation(anim);
        CollageEditingActivity.overlayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is Activity's static constant read through the instance, so a cancelled or
        // failed result changes nothing.
        final Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 145: {
                    // Nothing is loaded unless the result carries a content URI.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        try {
                            // This writes the picked photo into the shared
                            // SplashActivity.selectedBitmap, so anything reading that field later
                            // gets it too.
                            SplashActivity.selectedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                            mainImage.setImageBitmap(SplashActivity.selectedBitmap);

                        } catch (IOException e) {
                            // On a read error the trace is printed, and both the shared bitmap and
                            // image1 stay as they were, since the assignment is skipped.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 146:
                    // The new image is read from SplashActivity.selectedBitmap, not from data.
                    mainImage.setImageBitmap(SplashActivity.selectedBitmap);
                    break;
            }
        }
    }

    /**
     * click
     */
    @Override
    public void onClick(View v) {
        // Only taps on image1 are handled; each overlay button has its own listener.
        switch (v.getId()) {
            case R.id.image1:
                showEditDialog();
                break;
        }
    }


    /**
     * Returns true for each action, which is needed on DRAG_STARTED for this view to keep
     * receiving the rest of the drag.
     */
    @Override
    public boolean onDrag(View dropArea, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Saves the params so that DRAG_EXITED can change their margins.
                layoutParams = (RelativeLayout.LayoutParams) dropArea.getLayoutParams();
                Log.e(logTag, "Action is DragEvent.ACTION_DRAG_STARTED");
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                Log.e(logTag, "Action is DragEvent.ACTION_DRAG_ENTERED");
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                Log.e(logTag, "Action is DragEvent.ACTION_DRAG_EXITED");
                // The exit event carries no coordinates, so the last location inside this view is
                // used: relative to it and cut to int, e.g. x 25.9, y 8.2 sets margins 25 and 8.
                layoutParams.leftMargin = x_cord;
                layoutParams.topMargin = y_cord;
                // Applying the params again makes the new margins take effect, so the view moves
                // by the last in-view offset.
                dropArea.setLayoutParams(layoutParams);
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                Log.e(logTag, "Action is DragEvent.ACTION_DRAG_LOCATION");
                x_cord = (int) event.getX();
                y_cord = (int) event.getY();
                break;
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) dropArea;
                // The long-pressed view from the local state is the source; when it equals the
                // target, the swaps change nothing.
                SceneDragHolder holder = (SceneDragHolder) event.getLocalState();
                ImageView source = (ImageView) holder.view;

                Drawable targetImage = target.getDrawable();
                Drawable sourceImage = source.getDrawable();

                // Exchanges the pictures between the drag's source and the drop target.
                source.setImageDrawable(targetImage);
                target.setImageDrawable(sourceImage);

                // Tags are exchanged the same way so each tag keeps matching its view's picture;
                // the cast needs a Bitmap or null tag.
                Bitmap sourceImageTag = (Bitmap) dropArea.getTag();
                dropArea.setTag(source.getTag());
                source.setTag(sourceImageTag);

                // Requests a redraw of image1 once both swaps are done.
                mainImage.invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
