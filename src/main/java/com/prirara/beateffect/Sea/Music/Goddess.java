/*
 * Edits the square working picture: the GPU view shows Tetragrammaton.bitmap, each menu entry
 * calls openPanel with a panel number, and taps in a panel's tile strip set a GPU filter or a
 * typeface, or move on to a deeper panel. Text and stickers are added as movable views on top of
 * the picture layout RL_Picture, and saving draws that layout into a PNG before opening the
 * saved-work grid. Most views are static so that static helpers such as AddSticker and flyOut, and
 * other classes, can reach them. onCreateView must run first, as it assigns them and resets
 * Counter and lastText.
 */
package com.prirara.beateffect.Sea.Music;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.prirara.beateffect.Anointed.Apollo;
import com.prirara.beateffect.Anointed.Dionysus;
import com.prirara.beateffect.Anointed.Hephaistos;
import com.prirara.beateffect.Hebrew.Jeremiah;
import com.prirara.beateffect.Persephone.Eros;
import com.prirara.beateffect.Persephone.Jupiter;
import com.prirara.beateffect.R;
import com.prirara.beateffect.Revival.AddOptimization;
import com.prirara.beateffect.Revival.Dead;
import com.prirara.beateffect.Revival.Tetragrammaton;
import com.prirara.beateffect.Sea.Youngest.Forge;
import com.prirara.beateffect.Sea.Youngest.Love;
import com.prirara.beateffect.Torah;
import com.prirara.beateffect.adam.Creator;
import com.prirara.beateffect.adam.Faithful;
import com.prirara.beateffect.adam.glory;
import com.prirara.beateffect.multiTouchLib.MultiTouchListener;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

/**
 * The photo editor. It shows Tetragrammaton.bitmap and opens its panels from the menu; Counter
 * records which panel is open (0 for none), and Creator.onBackPressed closes them by that number.
 */
public class Goddess extends Fragment implements View.OnClickListener {
    /**
     * Parallel to FONTS: the name at an index labels the tile whose typeface has the same index,
     * so both arrays must keep the same length and order.
     */
    private static final String[] FONT_NAMES = {"Default", "Sans", "Serif", "Monospace"};
    private static final Typeface[] FONTS = {Typeface.DEFAULT, Typeface.SANS_SERIF, Typeface.SERIF, Typeface.MONOSPACE};
    /**
     * Drawables behind the blend tiles; the tile count and the "Blend n" titles follow this
     * array's length, so two entries give "Blend 1" and "Blend 2".
     */
    private static final int[] BLENDS = {R.drawable.blend_1, R.drawable.blend_2};

    /**
     * Panel numbers set by openPanel: 1 filters, 2 blur, 3 blend, 4 text, 5 fonts, 6 text shadow,
     * 7 sticker categories, 8 stickers, 9 sticker download, 10 ABC categories, 11 ABCs.
     */
    public static int Counter = 0;
    public static ImageView imgButtonImage, imgTextClose;
    public static View fragment_padding;
    public static LinearLayout MainMenu, LL_MainMenu, fragment_Blur, LL_TextMainLayout;
    public static RecyclerView curveList, blend_List, Fonts_recycler_view, Sticker_Category_recycler_view,
            Sticker_recycler_view, ABCsCategory, ABCs;
    public static View DownloadFragment, MainContainer;
    public static RecyclerView.Adapter stickerAdapter, abCsCategoryAdapter;
    static RelativeLayout RL_Picture;
    static GPUImageView GPUImageViewMain;
    /**
     * The text added most recently; the font tiles and the shadow slider change only this one, and
     * it is null until text is added.
     */
    static TextView lastText;
    Jeremiah databaseAdapter;
    Dead appPrefs;
    EditText edtText;
    Typeface typeface = Typeface.DEFAULT;
    /**
     * Screen width in pixels, used as the height of the picture layout so that the layout is
     * square when it fills the width.
     */
    int DisplayWidth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.goddess_fragment_main, container, false);
        databaseAdapter = new Jeremiah(getActivity());
        appPrefs = new Dead(getActivity());
        DisplayWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // The field is static and outlives the fragment, so a new editor starts with no panel
        // open.
        Counter = 0;
        rootView.findViewById(R.id.imgButtonAdd).setVisibility(View.GONE);
        rootView.findViewById(R.id.LL_Done).setVisibility(View.VISIBLE);
        imgButtonImage = rootView.findViewById(R.id.imgButtonImage);
        imgTextClose = rootView.findViewById(R.id.imgTextClose);
        fragment_padding = rootView.findViewById(R.id.fragment_padding);
        LL_MainMenu = rootView.findViewById(R.id.LL_MainMenu);
        MainMenu = LL_MainMenu;
        fragment_Blur = rootView.findViewById(R.id.fragment_Blur);
        LL_TextMainLayout = rootView.findViewById(R.id.LL_TextMainLayout);
        // Each strip is found and given a horizontal layout by list; the adapters are set further
        // down or when a panel opens.
        curveList = list(rootView, R.id.curveList);
        blend_List = list(rootView, R.id.blend_List);
        Fonts_recycler_view = list(rootView, R.id.Fonts_recycler_view);
        Sticker_Category_recycler_view = list(rootView, R.id.Sticker_Category_recycler_view);
        Sticker_recycler_view = list(rootView, R.id.Sticker_recycler_view);
        ABCsCategory = list(rootView, R.id.ABCsCategory);
        ABCs = list(rootView, R.id.ABCs);
        DownloadFragment = rootView.findViewById(R.id.DownloadFragment);
        MainContainer = rootView.findViewById(R.id.MainContainer);
        edtText = rootView.findViewById(R.id.edtText);
        RL_Picture = rootView.findViewById(R.id.RL_Picture);
        // Setting the height to the display width makes the frame square, matching the square
        // bitmap that the home screen builds at the display's width.
        RL_Picture.getLayoutParams().height = DisplayWidth;
        GPUImageViewMain = rootView.findViewById(R.id.GPUImageViewMain);
        // The bitmap must already be set by the gallery pick before this fragment is created, or
        // the view has nothing to show.
        GPUImageViewMain.setImage(Tetragrammaton.bitmap);
        // Cleared so that a view from an earlier editor is not changed by the font and shadow
        // controls.
        lastText = null;

        // All these views share one click handler, and the switch in onClick tells them apart by
        // id.
        for (int id : new int[]{R.id.imgButtonImage, R.id.imgTextClose, R.id.txtFilter, R.id.txtBlur, R.id.txtBlend,
                R.id.txtText, R.id.txtSticker, R.id.txtABC, R.id.txtAddText, R.id.txtFonts, R.id.txtTextBlur}) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        ((SeekBar) rootView.findViewById(R.id.seekBlur)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The panel blurs the picture, or from the text panel (6) the last text's shadow.
                if (Counter == 6 && lastText != null) {
                    // The shadow radius follows the progress, centred with no offset, and only
                    // lastText gets it.
                    lastText.setShadowLayer(progress, 0, 0, Color.BLACK);
                } else {
                    // Each change replaces the whole filter, with the slider's progress as the
                    // blur size, so a blur undoes any curve or blend picked earlier.
                    GPUImageViewMain.setFilter(new GPUImageGaussianBlurFilter(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The filter list is read once here; each tile's title is its type's enum name, and a tap
        // builds the GPU filter through Torah.
        final List<Jupiter> filters = Eros.getInst().getLocalFilters();
        curveList.setAdapter(new TileAdapter(filters.size()) {
            String title(int position) {
                return filters.get(position).getType().name();
            }

            void onTap(int position) {
                GPUImageViewMain.setFilter(Torah.createFilterForType(getActivity(), filters.get(position)));
            }
        });
        blend_List.setAdapter(new TileAdapter(BLENDS.length) {
            String title(int position) {
                return "Blend " + (position + 1);
            }

            void onTap(int position) {
                // The decoded blend bitmap is kept in Creator.bmpBlend as well as handed to the
                // screen-blend filter, which mixes it over the picture.
                Creator.bmpBlend = BitmapFactory.decodeResource(getResources(), BLENDS[position]);
                GPUImageScreenBlendFilter blendFilter = new GPUImageScreenBlendFilter();
                blendFilter.setBitmap(Creator.bmpBlend);
                GPUImageViewMain.setFilter(blendFilter);
            }
        });
        Fonts_recycler_view.setAdapter(new TileAdapter(FONTS.length) {
            String title(int position) {
                return FONT_NAMES[position];
            }

            void onTap(int position) {
                // The chosen typeface is kept for text added later, and is also applied at once to
                // the latest text if there is one.
                typeface = FONTS[position];
                if (lastText != null) {
                    lastText.setTypeface(typeface);
                }
            }
        });
        // The photo filter (Cat 3) opens on the filters panel.
        if (Faithful.Cat == 3) {
            // Opening the filters panel here sets Counter to 1 and hides the main menu, just as a
            // tap on the filter entry would.
            openPanel(1, LL_MainMenu, curveList);
        }
        return rootView;
    }

    /**
     * Finds a RecyclerView in the layout and gives it a horizontal linear layout, so its tiles run
     * in one row.
     */
    private RecyclerView list(View rootView, int id) {
        RecyclerView recyclerView = rootView.findViewById(id);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        return recyclerView;
    }

    /**
     * Records the panel number, sets the done icon on the main button, shows the padding view and
     * swaps the current panel for the new one. It sets the done icon on every call, so callers
     * that go deeper set the next icon after calling it.
     */
    private void openPanel(int counter, View from, View to) {
        Counter = counter;
        imgButtonImage.setImageResource(R.drawable.ic_true);
        fragment_padding.setVisibility(View.VISIBLE);
        flyOut(from, to);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgButtonImage:
                // With a panel open the button closes it as back does; with none it saves.
                if (Counter != 0) {
                    getActivity().onBackPressed();
                } else {
                    saveToMyWork();
                }
                break;
            case R.id.imgTextClose:
                // The close icon on the text panel goes through the activity's back handling, like
                // the main button does when a panel is open.
                getActivity().onBackPressed();
                break;
            case R.id.txtFilter:
                openPanel(1, LL_MainMenu, curveList);
                break;
            case R.id.txtBlur:
                openPanel(2, LL_MainMenu, fragment_Blur);
                break;
            case R.id.txtBlend:
                openPanel(3, LL_MainMenu, blend_List);
                break;
            case R.id.txtText:
                openPanel(4, LL_MainMenu, LL_TextMainLayout);
                // Only the text panel shows its own close icon.
                imgTextClose.setVisibility(View.VISIBLE);
                break;
            case R.id.txtFonts:
                // Fonts and text shadow open from the text panel rather than the main menu, so
                // each of them hides the text layout.
                openPanel(5, LL_TextMainLayout, Fonts_recycler_view);
                break;
            case R.id.txtTextBlur:
                openPanel(6, LL_TextMainLayout, fragment_Blur);
                break;
            case R.id.txtAddText:
                // Blank input adds nothing; see AddText.
                AddText(edtText.getText().toString());
                break;
            case R.id.txtSticker:
                // The adapter is rebuilt before the panel opens, so the tiles show the categories
                // the database holds at that moment.
                showStickerCategories();
                openPanel(7, LL_MainMenu, Sticker_Category_recycler_view);
                break;
            case R.id.txtABC:
                showABCsCategories();
                openPanel(10, LL_MainMenu, ABCsCategory);
                break;
        }
    }

    /**
     * A tap on a category opens its stickers (panel 8) when the category's promo image is on the
     * device, and otherwise loads Messenger into the download area (panel 9).
     */
    private void showStickerCategories() {
        final ArrayList<Apollo> categories = databaseAdapter.getStickerCategory();
        stickerAdapter = new TileAdapter(categories.size()) {
            String title(int position) {
                return categories.get(position).getCategoryName();
            }

            String image(int position) {
                // Spaces become %20 both here and in the on-device check below, so the category
                // "Big Cats" is looked for in a folder named "Big%20Cats" and at a server path
                // with the same part.
                return picture("Stickers/", Tetragrammaton.Stickers, categories.get(position).getCategoryName().trim().replaceAll(" ", "%20"), categories.get(position).getImageName());
            }

            void onTap(int position) {
                String category = categories.get(position).getCategoryName().trim();
                // The category's promo.jpg on the device is taken as the sign that the category
                // has been downloaded.
                if (Tetragrammaton.isStickersFileFound(category.replaceAll(" ", "%20"), "promo.jpg")) {
                    ArrayList<Dionysus> stickers = databaseAdapter.getStickerByCategory(category);
                    // Walking backward keeps the indices still to be checked in place when an item
                    // is removed; every sticker whose image name contains "promo" is dropped.
                    for (int i = stickers.size() - 1; i >= 0; i--) {
                        if (stickers.get(i).getImages().contains("promo")) {
                            stickers.remove(i);
                        }
                    }
                    Sticker_recycler_view.setAdapter(new Forge(stickers, getActivity()));
                    openPanel(8, Sticker_Category_recycler_view, Sticker_recycler_view);
                    // Deeper panels show the next icon, replacing the done icon that openPanel has
                    // just set.
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                } else {
                    // The transaction is executed at once, so the Messenger fragment is attached
                    // before BindStickerDataByCategory is called.
                    getFragmentManager().beginTransaction().replace(R.id.DownloadFragment, new Messenger()).commit();
                    getFragmentManager().executePendingTransactions();
                    Messenger.BindStickerDataByCategory(category);
                    // Panel 9 hides the whole main container in order to show the download area.
                    openPanel(9, MainContainer, DownloadFragment);
                    imgButtonImage.setImageResource(R.drawable.ic_next);
                }
            }
        };
        Sticker_Category_recycler_view.setAdapter(stickerAdapter);
    }

    /**
     * Unlike stickers, a tap on an ABC category always opens the ABCs panel with no download
     * check, and the category name reaches picture unencoded, so only the server address gets %20
     * for spaces.
     */
    private void showABCsCategories() {
        final ArrayList<Hephaistos> categories = databaseAdapter.getABCsCategory();
        abCsCategoryAdapter = new TileAdapter(categories.size()) {
            String title(int position) {
                return categories.get(position).getCategoryName();
            }

            String image(int position) {
                return picture("ABCs/", Tetragrammaton.ABC, categories.get(position).getCategoryName(), categories.get(position).getABCs());
            }

            void onTap(int position) {
                ABCs.setAdapter(new Love(databaseAdapter.getABCsByCategory(categories.get(position).getCategoryName()), getActivity()));
                openPanel(11, ABCsCategory, ABCs);
                imgButtonImage.setImageResource(R.drawable.ic_next);
            }
        };
        ABCsCategory.setAdapter(abCsCategoryAdapter);
    }

    /**
     * The picture's file when it is on the device, else its address on the server.
     */
    private String picture(String folder, String urlPart, String category, String fileName) {
        // The local path is the storage root, SDCardPath, folder, trimmed category and file name:
        // folder "ABCs/", category " Fun " and file "a.png" give the root, then SDCardPath, then
        // ABCs/Fun/a.png.
        File file = new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + folder + category.trim() + "/" + fileName);
        if (file.exists()) {
            return file.getPath();
        }
        // Both kinds take their server address from getStickersDataURL, with urlPart choosing the
        // sticker or ABC area and the trimmed category's spaces encoded as %20.
        return appPrefs.getStickersDataURL() + urlPart + category.trim().replaceAll(" ", "%20") + "/" + fileName;
    }

    private void AddText(String text) {
        // Text that trims to empty adds nothing and leaves the input box as it is.
        if (text.trim().length() == 0) {
            return;
        }
        TextView textView = new TextView(getActivity());
        textView.setText(text);
        textView.setTypeface(typeface);
        textView.setTextColor(Color.WHITE);
        // The size is in sp; pinching the view later changes its scale, not this size.
        textView.setTextSize(32);
        addMovable(textView);
        lastText = textView;
        edtText.setText("");
    }

    /**
     * Centres the view in the picture layout and gives it its own MultiTouchListener, so each
     * overlay keeps separate drag state.
     */
    private static void addMovable(View view) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setOnTouchListener(new MultiTouchListener());
        RL_Picture.addView(view, params);
    }

    /**
     * Puts the bitmap on the picture, where it can be moved, scaled and turned.
     */
    public static void AddSticker(Bitmap bitmap) {
        // The layout's context is used because this static method has no fragment to ask.
        ImageView imageView = new ImageView(RL_Picture.getContext());
        imageView.setImageBitmap(bitmap);
        imageView.setAdjustViewBounds(true);
        // Width and height are capped at a third of the picture width, with bounds adjusted to
        // keep the aspect: a 900 px layout limits a sticker to 300 px on each side.
        imageView.setMaxWidth(RL_Picture.getWidth() / 3);
        imageView.setMaxHeight(RL_Picture.getWidth() / 3);
        addMovable(imageView);
    }

    public static void displayAds() {
        AddOptimization.loadADAudiounce();
    }

    /**
     * Hides the open panel and slides the next one in.
     */
    public static void flyOut(View view, View viewFlyIn) {
        view.setVisibility(View.GONE);
        viewFlyIn.setVisibility(View.VISIBLE);
        // Only the incoming panel is animated; the outgoing one simply disappears.
        viewFlyIn.startAnimation(AnimationUtils.loadAnimation(viewFlyIn.getContext(), R.anim.holder_bottom_fast));
    }

    /**
     * Renders the picture layout with its text and sticker views into an ARGB bitmap of the
     * layout's size, then writes it as a PNG named by the current time in milliseconds inside the
     * MyWork folder.
     */
    private void saveToMyWork() {
        Bitmap result = Bitmap.createBitmap(RL_Picture.getWidth(), RL_Picture.getHeight(), Bitmap.Config.ARGB_8888);
        RL_Picture.draw(new Canvas(result));
        File folder = new File(Environment.getExternalStorageDirectory() + Tetragrammaton.SDCardPath + Tetragrammaton.MyWork);
        // The result of mkdirs is not checked; an existing folder is fine, and a failure shows up
        // as the write error below.
        folder.mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(new File(folder, "BeatEffect_" + System.currentTimeMillis() + ".png"));
            // PNG is lossless, so the quality value of 100 has no effect.
            result.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            // On a write error the editor stays open and nothing more happens.
            e.printStackTrace();
            return;
        }
        // The editor closes before the grid opens, so going back from the grid does not return to
        // this editor.
        getActivity().finish();
        startActivity(new Intent(getActivity(), glory.class));
    }

    /**
     * A strip of picture tiles with titles; a tap calls onTap with the tile's position.
     */
    abstract class TileAdapter extends RecyclerView.Adapter<TileAdapter.ViewHolder> {
        /**
         * The tile count is fixed when the adapter is made, so it must match the data that the
         * title and image callbacks index.
         */
        final int count;

        TileAdapter(int count) {
            this.count = count;
        }

        abstract String title(int position);

        /**
         * Subclasses return a file path or an http address; the default of null hides the tile's
         * image.
         */
        String image(int position) {
            return null;
        }

        abstract void onTap(int position);

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.goddess_tile_row, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            holder.txtTile.setText(title(position));
            String image = image(position);
            if (image == null) {
                holder.imgTile.setVisibility(View.GONE);
            } else if (image.startsWith("http")) {
                Picasso.with(getActivity()).load(image).into(holder.imgTile);
            } else {
                holder.imgTile.setImageURI(Uri.fromFile(new File(image)));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured when the tile was bound.
                    onTap(position);
                }
            });
        }

        @Override
        public int getItemCount() {
            return count;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgTile;
            TextView txtTile;

            ViewHolder(View itemView) {
                super(itemView);
                imgTile = itemView.findViewById(R.id.imgTile);
                txtTile = itemView.findViewById(R.id.txtTile);
            }
        }
    }
}
