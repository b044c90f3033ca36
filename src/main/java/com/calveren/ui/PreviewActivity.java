/*
 * Shows a read-only preview of a notice or work item built entirely from intent extras: title,
 * dates, HTML description, subject, teacher, class, audience text, image tiles and an optional PDF
 * tile. onCreate sets up the toolbar and hands the extras to bindNoticeDetails, which fills the
 * text views and then calls showImages and showPdfAttachment. Both add tiles to the same
 * mLinearImage container, and showImages clears it first, so it must run before the PDF tile is
 * added. Tapping an image opens it full screen; tapping the PDF tile hands the file to an external
 * viewer.
 */
package com.calveren.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calveren.R;
import com.calveren.utils.AppUtils;

import core.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PreviewActivity extends BaseActivity {
    @BindView(R.id.txtDetailsPhoto)
    TextView txtDetailsPhoto;
    @BindView(R.id.mTxtTitle)
    TextView mTxtTitle;
    @BindView(R.id.mTxtTitleDetail)
    TextView mTxtTitleDetail;
    @BindView(R.id.mTxtTime)
    TextView mTxtTime;
    @BindView(R.id.mTxtContent)
    TextView mTxtContent;
    @BindView(R.id.mTxtlblTime)
    TextView mTxtlblTime;
    @BindView(R.id.mTxtFromDate)
    TextView mTxtFromDate;
    @BindView(R.id.mTxtDateFrom)
    TextView mTxtDateFrom;
    @BindView(R.id.mTxtCreatedDate)
    TextView mTxtCreatedDate;
    @BindView(R.id.mtxtDummyNoticeFor)
    TextView mtxtDummyNoticeFor;
    @BindView(R.id.mTxtNoticeFor)
    TextView mTxtNoticeFor;
    @BindView(R.id.mTxtSendTo)
    TextView mTxtSendTo;
    @BindView(R.id.mTxtSubject)
    TextView mTxtSubject;
    @BindView(R.id.mTxtClass)
    TextView mTxtClass;
    @BindView(R.id.mTxtTeacher)
    TextView mTxtTeacher;
    /**
     * Holds the image tiles followed by the PDF tile.
     */
    @BindView(R.id.mLinearImage)
    LinearLayout mLinearImage;
    @BindView(R.id.mTxtSendLayout)
    LinearLayout mSendLayout;
    @BindView(R.id.mTxtType)
    TextView mTxtType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (isToolbarEnabled()) {
            setSupportActionBar(getToolbar());
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            final Drawable upArrow = AppUtils.getDrawable(this, R.drawable.ic_up);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setTitle("Preview");
        }
        // With no extras, every view keeps its layout defaults.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // the caller type is read, but every caller gets the notice layout
            extras.getString("shivalikradiance.intent.extra.CALL_FROM").equalsIgnoreCase("Work");
            bindNoticeDetails(extras);
        }
    }

    private void bindNoticeDetails(Bundle extras) {
        // The title shows only when the key is present and the text is non-empty. The label and
        // value are shown or hidden together.
        if (extras.containsKey(AppUtils.EXTRA_TITLE) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_TITLE))) {
            mTxtTitleDetail.setText(extras.getString(AppUtils.EXTRA_TITLE));
            mTxtTitle.setVisibility(View.VISIBLE);
            mTxtTitleDetail.setVisibility(View.VISIBLE);
        } else {
            mTxtTitle.setVisibility(View.GONE);
            mTxtTitleDetail.setVisibility(View.GONE);
        }

        // A missing or empty date hides both the value and its label; a present one leaves their
        // visibility as the layout sets it.
        if (extras.containsKey("shivalikradiance.intent.extra.DATE") && !TextUtils.isEmpty(extras.getString("shivalikradiance.intent.extra.DATE"))) {
            mTxtTime.setText(extras.getString("shivalikradiance.intent.extra.DATE"));
        } else {
            mTxtTime.setVisibility(View.GONE);
            mTxtlblTime.setVisibility(View.GONE);
        }
        // Same rule as the date: an absent or empty from-date hides both its value and its label.
        if (extras.containsKey("shivalikradiance.intent.extra.FROM_DATE") && !TextUtils.isEmpty(extras.getString("shivalikradiance.intent.extra.FROM_DATE"))) {
            mTxtFromDate.setText(extras.getString("shivalikradiance.intent.extra.FROM_DATE"));
        } else {
            mTxtFromDate.setVisibility(View.GONE);
            mTxtDateFrom.setVisibility(View.GONE);
        }

        // The description is rendered as HTML, and the link movement method makes any links in it
        // tappable.
        mTxtContent.setText(Html.fromHtml(extras.getString("shivalikradiance.intent.extra.DESCRIPTION")));
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtCreatedDate.setText(extras.getString("shivalikradiance.intent.extra.SELECTED_DATE"));
        mTxtSubject.setText(extras.getString("shivalikradiance.intent.extra.SUBJECT"));
        mTxtTeacher.setText(extras.getString("shivalikradiance.intent.extra.TEACHER"));
        mTxtClass.setText(extras.getString("shivalikradiance.intent.extra.CLASS_NAME"));
        mtxtDummyNoticeFor.setText(extras.getString("extra_entity_for"));
        // Images come before the PDF because showImages empties the container first.
        showImages(extras.getParcelableArrayList("shivalikradiance.intent.extra.IMAGES"));
        if (extras.containsKey(AppUtils.EXTRA_PDF_PATH) && !TextUtils.isEmpty(extras.getString(AppUtils.EXTRA_PDF_PATH)))
            showPdfAttachment(extras.getString(AppUtils.EXTRA_PDF_PATH));
    }

    /**
     * Inflates one tile per URI with its remove button hidden, and shows a placeholder drawable
     * until Glide loads the image. A null or empty list only clears the container.
     */
    private void showImages(final ArrayList<Uri> picturePaths) {
        mLinearImage.removeAllViews();
        if (picturePaths != null && picturePaths.size() > 0) {
            int viewID = 0;
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            for (int loop = 0; loop < picturePaths.size(); loop++) {
                final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View child = inflater.inflate(R.layout.image_view_home_work, null);
                final ImageView imageviewMain = child.findViewById(R.id.imageviewMain);
                final View buttonCross = child.findViewById(R.id.btnCross);
                buttonCross.setVisibility(View.GONE);
                // Tile image views get ids in list order, so three URIs give ids 0, 1 and 2.
                imageviewMain.setId(viewID);
                viewID++;
                imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.gallery_info));
                com.bumptech.glide.Glide.with(this).load(picturePaths.get(loop)).into(imageviewMain);
                // A final copy of the loop index lets each click listener open its own URI.
                final int index = loop;
                imageviewMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        final Intent intent = new Intent(PreviewActivity.this, ImageFullViewActivity.class);
                        // The full-view screen receives the URI in its string form.
                        intent.putExtra(AppUtils.EXTRA_IMAGE_URL, String.valueOf(picturePaths.get(index)));
                        startActivity(intent);
                    }
                });
                mLinearImage.addView(child);
            }
        }
    }

    /**
     * Adds a single tile with a PDF icon for the given file path; the file is only checked when
     * the tile is tapped.
     */
    private void showPdfAttachment(final String pdf) {
        {
            txtDetailsPhoto.setVisibility(View.VISIBLE);
            final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View child = inflater.inflate(R.layout.image_view_home_work, null);
            final ImageView imageviewMain = child.findViewById(R.id.imageviewMain);
            final View buttonCross = child.findViewById(R.id.btnCross);
            buttonCross.setVisibility(View.GONE);
            imageviewMain.setImageDrawable(AppUtils.getDrawable(this, R.drawable.pdf));
            imageviewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    try {
                        final File file = new File(pdf);
                        // If the file does not exist at tap time, nothing happens.
                        if (file.exists()) {
                            // The authority is the package name plus ".provider". getUriForFile
                            // throws if no provider with that authority covers the file, and the
                            // outer catch toasts that.
                            final Uri uri = FileProvider.getUriForFile(PreviewActivity.this,
                                    getApplicationContext().getPackageName() + ".provider", file);
                            final Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // The read grant lets the viewer app open the content URI issued by
                            // the FileProvider.
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            intent.setDataAndType(uri, "application/pdf");
                            try {
                                startActivity(intent);
                            } catch (final ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(PreviewActivity.this, "There is no application to show pdf file", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                        Toast.makeText(PreviewActivity.this, "This pdf file cannot be opened", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            mLinearImage.addView(child);
        }
    }
}
