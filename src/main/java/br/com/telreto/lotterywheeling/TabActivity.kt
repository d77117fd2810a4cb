package br.com.telreto.lotterywheeling

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2

import br.com.telreto.lotterywheeling.tabs.PagerAdapter

/**
 * The main screen: page 0 is Home, page 1 is My games.
 */
class TabActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tab)
        findViewById<ViewPager2>(R.id.pager).adapter = PagerAdapter(this, 2)
    }
}
