/*
 * Hosts the add-animator screen: on a fresh start it places the add-animator fragment in the
 * activity's content container, and on every creation it saves a true flag in the cache under the
 * add-animator key.
 */
package com.jalnero.conseilbienetre.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnero.conseilbienetre.R;
import com.jalnero.conseilbienetre.fragments.client.AddAnimatorFragment;
import com.jalnero.conseilbienetre.utils.CacheHandler;

public class AddAnimatorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_animator);
        // This runs only when there is no saved state. After a recreation the fragment manager
        // restores the fragment that is already attached.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.add_animator_activity_content, AddAnimatorFragment.getInstance()).commit();

        CacheHandler.getInstance(this).saveBoolean(getString(R.string.add_animator_cache_key), true);
    }
}
