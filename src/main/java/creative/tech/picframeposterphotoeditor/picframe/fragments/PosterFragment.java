/*
 * Shows one poster layout with the shared photo in image1 and ties an edit overlay to it.
 * onCreateView inflates the layout picked by the static CollageEditingActivity.selectedIndex, then
 * initViews binds the views and listeners through rootView, so inflation must come first. A tap on
 * image1 fades in the overlay, which is held in the static CollageEditingActivity.overlayLayout.
 * Its buttons either act on image1 directly or start the photo picker (145) or
 * EitImageActivityMain (146), whose results onActivityResult handles. A long press starts a drag:
 * leaving image1 moves it by its margins, and a drop swaps drawables and tags between the source
 * and target views.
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
 * Hosts one poster layout chosen by CollageEditingActivity.selectedIndex. It shows the shared
 * SplashActivity.selectedBitmap in image1 and an edit overlay with five actions.
 */
public class PosterFragment extends Fragment implements OnClickListener,OnDragListener {

    /**
     * The layout inflated for the current selectedIndex; initViews finds every view through it, so
     * it must be set before initViews runs.
     */
    private View rootView;
    private ImageView mainImage;

    /**
     * Tag for the Log.e calls made in onDrag.
     */
    private String logTag = "Scene1";
    /**
     * Params of the dragged-over view, cached on DRAG_STARTED and written back with new margins on
     * DRAG_EXITED; the cast succeeds only when that view's parent is a RelativeLayout.
     */
    private RelativeLayout.LayoutParams layoutParams;
    // The last drag location inside image1, read when the drag leaves it.
    private int x_cord, y_cord;


    /**
     * The five overlay buttons: popup1 picks a photo, popup2 mirrors, popup3 rotates, popup4 opens
     * the editor and popup5 closes the overlay.
     */
    private LinearLayout popup1;
    private LinearLayout popup2;
    private LinearLayout popup3;
    private LinearLayout popup4;
    private LinearLayout popup5;

    /**
     * Drag stuff
     */
    class PosterDragHolder {
        /**
         * The long-pressed view, which onDrag reads back as the drop source.
         */
        View view;

        PosterDragHolder(View v) {
            view = v;
        }
    }

    /**
     * Starts a drag that carries a PosterDragHolder as local state, and Android hands that state
     * only to views of the same activity. The ClipData is empty because the source view travels in
     * the local state. Returning true consumes the long press.
     */
    private final class PosterDragStarter implements OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            ClipData data = ClipData.newPlainText("", "");
            DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            view.startDrag(data, shadowBuilder, new PosterDragHolder(view), 0);
            return true;
        }
    }

    /**
     * on create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Maps selectedIndex 0–8 to fragment_poster_1–9 and 9–12 to fragment_poster_11–14, so no
        // branch chooses fragment_poster_10. Any other index leaves rootView as it was.
        if (CollageEditingActivity.selectedIndex == 0) {
            rootView = inflater.inflate(R.layout.fragment_poster_1, container, false);

        } else if (CollageEditingActivity.selectedIndex == 1) {
            rootView = inflater.inflate(R.layout.fragment_poster_2, container, false);

        } else if (CollageEditingActivity.selectedIndex == 2) {
            rootView = inflater.inflate(R.layout.fragment_poster_3, container, false);

        } else if (CollageEditingActivity.selectedIndex == 3) {
            rootView = inflater.inflate(R.layout.fragment_poster_4, container, false);

        } else if (CollageEditingActivity.selectedIndex == 4) {
            rootView = inflater.inflate(R.layout.fragment_poster_5, container, false);


        } else if (CollageEditingActivity.selectedIndex == 5) {
            rootView = inflater.inflate(R.layout.fragment_poster_6, container, false);


        } else if (CollageEditingActivity.selectedIndex == 6) {
            rootView = inflater.inflate(R.layout.fragment_poster_7, container, false);


        } else if (CollageEditingActivity.selectedIndex == 7) {
            rootView = inflater.inflate(R.layout.fragment_poster_8, container, false);


        } else if (CollageEditingActivity.selectedIndex == 8) {
            rootView = inflater.inflate(R.layout.fragment_poster_9, container, false);

        }  else if (CollageEditingActivity.selectedIndex == 9) {
            rootView = inflater.inflate(R.layout.fragment_poster_11, container, false);

        } else if (CollageEditingActivity.selectedIndex == 10) {
            rootView = inflater.inflate(R.layout.fragment_poster_12, container, false);

        } else if (CollageEditingActivity.selectedIndex == 11) {
            rootView = inflater.inflate(R.layout.fragment_poster_13, container, false);

        } else if (CollageEditingActivity.selectedIndex == 12) {
            rootView = inflater.inflate(R.layout.fragment_poster_14, container, false);
        }

        // Runs after inflation because every lookup in initViews goes through rootView.
        initViews();

        return rootView;
    }

    private void initViews() {
        // Publishes this layout's dialog_edit through a static field, so the fragment that ran
        // initViews last owns the overlay that every show and hide call here reaches.
        CollageEditingActivity.overlayLayout = (RelativeLayout) rootView.findViewById(R.id.dialog_edit);
        mainImage = (ImageView) rootView.findViewById(R.id.image1);
        mainImage.setImageBitmap(SplashActivity.selectedBitmap);
        // The bitmap is also kept as the tag because onDrag swaps tags along with drawables on a
        // drop.
        mainImage.setTag(SplashActivity.selectedBitmap);
        // A long press starts a drag, a plain tap opens the overlay through onClick, and this
        // fragment also receives drag events for image1.
        mainImage.setOnLongClickListener(new PosterDragStarter());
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
                // ACTION_PICK on the external image store; the chosen photo returns to
                // onActivityResult under request code 145.
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(photoPickerIntent, 145);

                // Stops any fade-in that is still running, then hides the overlay.
                CollageEditingActivity.overlayLayout.clearAnimation();
                CollageEditingActivity.overlayLayout.setVisibility(View.GONE);
            }
        });

        // The close button only hides the overlay.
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
                // Steps the rotation 0, 90, 180, 270 and back to 0. Any other angle matches no
                // branch and stays as it is. Unlike the other buttons, this one leaves the overlay
                // open, so repeated taps keep turning the image.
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

                // Opens EitImageActivityMain under request code 146, after which onActivityResult
                // reloads the shared bitmap into image1.
                Intent adjustIntent = new Intent(getActivity(), EitImageActivityMain.class);
                startActivityForResult(adjustIntent, 146);
                CollageEditingActivity.overlayLayout.clearAnimation();
                CollageEditingActivity.overlayLayout.setVisibility(View.GONE);
            }
        });
        popup2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the image horizontally by flipping rotationY between 0 and 180; any
                // other value is left unchanged.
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
     * Runs on a tap of image1 and fades the overlay in with the platform fade_in animation before
     * making it visible.
     */
    private void showEditDialog() {
        Animation anim = AnimationUtils.loadAnimation(getActivity(), android.R.anim.fade_in);
        CollageEditingActivity.overlayLayout.startAnimation(anim);
        CollageEditingActivity.overlayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK is a static constant of Activity read through the instance, so any result that
        // is not OK, such as a cancelled picker, changes nothing.
        final Activity activity = getActivity();
        if (resultCode == activity.RESULT_OK) {
            switch (requestCode) {
                case 145: {
                    // Only a result that carries a content URI is loaded.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        try {
                            // This replaces the shared SplashActivity.selectedBitmap, not only this
                            // view's image, so later readers of that field see the picked photo.
                            SplashActivity.selectedBitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                            mainImage.setImageBitmap(SplashActivity.selectedBitmap);

                        } catch (IOException e) {
                            // If the read fails, the trace is printed and the shared bitmap and
                            // image1 both keep their old contents, because the assignment never
                            // happens.
                            e.printStackTrace();
                        }
                    }
                    break;
                }
                case 146:
                    // Reads SplashActivity.selectedBitmap rather than anything in data.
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
        // Only image1 is handled here; the overlay buttons have their own listeners.
        switch (v.getId()) {
            case R.id.image1:
                showEditDialog();
                break;
        }
    }

    /**
     * Returns true for every action, including DRAG_STARTED, so this view keeps getting the later
     * events of the same drag, such as EXITED and DROP.
     */
    @Override
    public boolean onDrag(View dropArea, DragEvent event) {
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Caches the params that DRAG_EXITED will change.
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
                // Setting the params again applies the new margins, so each exit shifts the view
                // by the last offset recorded inside it.
                dropArea.setLayoutParams(layoutParams);
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                Log.e(logTag, "Action is DragEvent.ACTION_DRAG_LOCATION");
                x_cord = (int) event.getX();
                y_cord = (int) event.getY();
                break;
            case DragEvent.ACTION_DROP:
                ImageView target = (ImageView) dropArea;
                // The source is the long-pressed view taken from the local state. If the source is
                // the target itself, both swaps leave everything as it was.
                PosterDragHolder holder = (PosterDragHolder) event.getLocalState();
                ImageView source = (ImageView) holder.view;

                Drawable targetImage = target.getDrawable();
                Drawable sourceImage = source.getDrawable();

                // Exchanges the two pictures, so the dropped image now shows where the drop
                // landed.
                source.setImageDrawable(targetImage);
                target.setImageDrawable(sourceImage);

                // Tags are swapped the same way, so each view's tag keeps matching its picture;
                // the cast needs the target's tag to be a Bitmap or null.
                Bitmap sourceImageTag = (Bitmap) dropArea.getTag();
                dropArea.setTag(source.getTag());
                source.setTag(sourceImageTag);

                // Asks image1 to redraw after the swap.
                mainImage.invalidate();
                break;
            default:
                break;
        }
        return true;
    }
}
