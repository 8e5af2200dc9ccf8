/*
 * Drives a two-level image picker over the device's MediaStore, with the `album` field choosing
 * which level the single grid shows. When `album` is null, the grid lists folders in two columns
 * and the Done button is hidden. A tap on a folder calls loadImages, which fills `images` and
 * switches to a three-column grid where taps toggle selection against `limit`. Back goes from the
 * image level to the folder level. Nothing is queried until READ_EXTERNAL_STORAGE is granted, and
 * a refusal closes the picker with no result.
 */
package com.pridedex.multipleimageselect.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.pridedex.multipleimageselect.R;
import com.pridedex.multipleimageselect.adapters.CustomAlbumSelectAdapter;
import com.pridedex.multipleimageselect.adapters.CustomGenericAdapter;
import com.pridedex.multipleimageselect.adapters.CustomImageSelectAdapter;
import com.pridedex.multipleimageselect.models.Album;
import com.pridedex.multipleimageselect.models.Image;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Picks images from the device: first the image albums, then the images of the chosen album, up
 * to the extra "limit". Done returns the picked images as the parcelable list extra "images".
 */
public class AlbumSelectActivity extends AppCompatActivity
{
	/**
	 * Request code passed to requestPermissions; onRequestPermissionsResult ignores any other
	 * code.
	 */
	private static final int REQUEST_PERMISSION = 1000;

	/**
	 * Rebuilt by every loadAlbums call; grid positions index straight into this list while the
	 * album grid is shown.
	 */
	private ArrayList<Album> albums = new ArrayList<>();
	/**
	 * Backs the image grid. Selection lives in each Image's isSelected flag, so clearing this list
	 * on an album switch also drops earlier picks.
	 */
	private ArrayList<Image> images = new ArrayList<>();
	private CustomImageSelectAdapter imageAdapter;

	private TextView textViewTitle;
	private GridView gridView;
	private Button buttonDone;

	/** The album whose images are shown, or null while the albums are shown */
	private String album;
	/**
	 * Defaults to 10 when the caller sets no "limit" extra; a caller passing 1 gets single-image
	 * picking.
	 */
	private int limit;
	/**
	 * Number of images flagged in the current album; reset to 0 by loadImages and kept in step by
	 * toggleSelection.
	 */
	private int countSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_select);

		limit = getIntent().getIntExtra("limit", 10);

		textViewTitle = (TextView) findViewById(R.id.text_view_title);
		gridView = (GridView) findViewById(R.id.grid_view);
		buttonDone = (Button) findViewById(R.id.button_done);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The same grid serves both levels, so the position means an index into albums or
				// into images depending on mode.
				if (album == null)
				{
					loadImages(albums.get(position).name);
				}
				else
				{
					toggleSelection(position);
				}
			}
		});

		buttonDone.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only the album now on screen is scanned, so Done with nothing ticked returns an
				// empty list rather than no extra.
				ArrayList<Image> selected = new ArrayList<>();
				for (Image image : images)
				{
					if (image.isSelected)
					{
						selected.add(image);
					}
				}
				Intent intent = new Intent();
				intent.putParcelableArrayListExtra("images", selected);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

		String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
		if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
		{
			loadAlbums();
		}
		else
		{
			// The answer arrives asynchronously in onRequestPermissionsResult, which then loads
			// the albums or finishes.
			ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == REQUEST_PERMISSION)
		{
			// An empty result array, as from an interrupted request, is treated the same as a
			// refusal.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
				loadAlbums();
			}
			else
			{
				finish();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// loadAlbums also resets `album` to null, so a second Back leaves the activity.
		if (album != null)
		{
			loadAlbums();
		}
		else
		{
			super.onBackPressed();
		}
	}

	/**
	 * One album per image folder, newest image first; its newest image is the cover.
	 */
	private void loadAlbums()
	{
		album = null;
		albums.clear();
		// Tracks names already turned into albums; with the cursor newest-first, the first row
		// seen for each folder supplies the cover.
		HashSet<String> names = new HashSet<>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				String name = cursor.getString(0);
				// Rows with no folder name are skipped; names.add returns false for a repeat, so
				// each name yields one album.
				if (name != null && names.add(name))
				{
					albums.add(new Album(name, cursor.getString(1)));
				}
			}
			cursor.close();
		}
		textViewTitle.setText("Select an album");
		buttonDone.setVisibility(View.GONE);
		// Two columns for folders; showGrid sizes the cells from the screen width.
		showGrid(new CustomAlbumSelectAdapter(this, albums), 2);
	}

	private void loadImages(String name)
	{
		// Set before the query so the next grid tap is treated as a selection toggle.
		album = name;
		images.clear();
		countSelected = 0;
		// Filters by folder display name, so two folders sharing a display name show their images
		// together, as they share one album in loadAlbums.
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA},
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME + " = ?", new String[]{name},
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null)
		{
			while (cursor.moveToNext())
			{
				// Every image starts unselected; the Image constructor stores the flag as given.
				images.add(new Image(cursor.getLong(0), cursor.getString(1), cursor.getString(2), false));
			}
			cursor.close();
		}
		textViewTitle.setText(name);
		buttonDone.setVisibility(View.VISIBLE);
		imageAdapter = new CustomImageSelectAdapter(this, images);
		// The adapter is kept in a field so toggleSelection can refresh it after flipping a flag.
		showGrid(imageAdapter, 3);
	}

	private void toggleSelection(int position)
	{
		Image image = images.get(position);
		// The limit only blocks adding. With limit 1 and one image ticked, tapping another shows
		// the toast, while tapping the ticked one still clears it and drops the count to 0.
		if (!image.isSelected && countSelected >= limit)
		{
			Toast.makeText(this, "You can select up to " + limit + " image(s)", Toast.LENGTH_SHORT).show();
			return;
		}
		image.isSelected = !image.isSelected;
		countSelected += image.isSelected ? 1 : -1;
		// The title switches from the album name to the running count after the first toggle.
		textViewTitle.setText(countSelected + " selected");
		imageAdapter.notifyDataSetChanged();
	}

	/** Shows the adapter in the grid with square cells filling the screen width. */
	private void showGrid(CustomGenericAdapter<?> adapter, int columns)
	{
		// Cell side is the screen width divided by the column count, with integer division: 1080
		// px over 3 columns gives 360 px cells.
		adapter.setLayoutParams(getResources().getDisplayMetrics().widthPixels / columns);
		gridView.setNumColumns(columns);
		gridView.setAdapter(adapter);
	}
}
