/*
 * Shows the albums from the shared AlbumManager as a list, and closes when the header back area or
 * the back key is pressed. onCreate initialises the manager with the application context, fetches
 * the album list, and then builds the views. Item clicks go to an AlbumItemClickListener that is
 * given this activity.
 */
package com.lorrorex.courser.activity.albumphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.ledsgxue.hjysd.R;
import com.lorrorex.courser.view.widget.albumphotopicker.Album;
import com.lorrorex.courser.view.widget.albumphotopicker.AlbumListAdapter;
import com.lorrorex.courser.view.widget.albumphotopicker.AlbumManager;

import java.util.List;

public class AlbumListActivity extends Activity implements OnClickListener {
    private AlbumManager albumManager;
    List<Album> albumList;
    private ListView listView;
    private AlbumListAdapter albumAdapter;
    private View backContainer;

    Boolean photoShowType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        albumManager = AlbumManager.getInstance();
        albumManager.init(getApplicationContext());

        // Defaults to true when the caller passes no photo_show_type extra.
        photoShowType = getIntent().getBooleanExtra("photo_show_type", true);

        // Must run before initViews, because the adapter is built from albumList; swapping the two
        // calls would hand the adapter a null list.
        loadAlbums();
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {

    }

    private void loadAlbums() {
        albumList = albumManager.getAlbumList(false);
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.album_listView);
        albumAdapter = new AlbumListAdapter(this, albumList);
        listView.setAdapter(albumAdapter);
        backContainer = findViewById(R.id.header_back_container);
        backContainer.setOnClickListener(this);
        listView.setOnItemClickListener(new AlbumItemClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void goBack() {
        this.finish();
    }

    @Override
    public void onClick(View v) {
        // Only the header back container is handled; clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.header_back_container:
                goBack();
                break;
        }
    }

}
