/*
 * Hosts the screen where the user picks numbers for a wheeling scheme of one game type and
 * generates the resulting games. onCreate reads the game type from the launching intent and styles
 * the header in that type's colours. It then builds or restores a Desdobrador, wires up to a
 * hundred number buttons and fills a spinner with the scheme titles. Taps and spinner selections
 * change the Desdobrador's state, and resetButtons or the click handler then repaint the buttons
 * from its posicoes array. A generated list of games is handed to ResultadoActivity, and an
 * adaptive banner ad is loaded once the first layout pass finishes.
 */
package br.com.telreto.lotterywheeling

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import br.com.telreto.lotterywheeling.data.Database
import br.com.telreto.lotterywheeling.ui.getColorByTipo
import br.com.telreto.lotterywheeling.ui.getDarkColorByTipo
import br.com.telreto.lotterywheeling.ui.getTopoShape1
import br.com.telreto.lotterywheeling.ui.getTopoShape2
import br.com.telreto.lotterywheeling.util.getSerializable

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import core.desdobramento.Desdobrador
import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

/**
 * The activity is its own click listener for the three action buttons and every visible number
 * button, and its own selection listener for the scheme spinner.
 */
class DesdobramentoActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private lateinit var tipoJogo: TipoJogo
    /**
     * Holds all selection state: the scheme list, the current scheme and the per-position marks.
     * It is the only state written to the saved-instance Bundle apart from the spinner index.
     */
    private lateinit var desdobrador: Desdobrador

    private lateinit var tvTitle: TextView
    private lateinit var btnDesdobrar: Button
    private lateinit var btnLimpar: Button
    private lateinit var btnPalpite: Button
    private lateinit var btnBack: ImageButton
    private lateinit var tvQuantidade: TextView
    /**
     * Starts with all hundred number buttons and is cut down to the first posicoes.size entries in
     * getAllButtons, so every later loop touches only the visible buttons.
     */
    private lateinit var buttons: MutableList<Button>

    private lateinit var gridPosicoes: GridLayout
    private lateinit var spinnerTituloDesdobramentos: Spinner

    /**
     * Index of the scheme last applied to desdobrador, compared in onItemSelected so that a
     * repeated selection of the same index does not replace the current scheme.
     */
    private var spinnerPosition: Int = 0

    /**
     * Set on the first global layout callback so that the banner is loaded only once, although the
     * listener keeps firing on every later layout pass.
     */
    private var initialLayoutComplete = false
    private lateinit var adViewContainer: FrameLayout
    private lateinit var adView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        spinnerPosition = 0
        // The "tipo" extra is required: a missing extra fails the !! check, and a name that is not
        // a TipoJogo constant makes valueOf throw.
        tipoJogo = TipoJogo.valueOf(intent.getStringExtra("tipo")!!)

        setContentView(R.layout.activity_desdobramento)

        val rectTop1 = findViewById<LinearLayout>(R.id.rectangle_top)
        val rectTop2 = findViewById<View>(R.id.rectangle_top2)

        tvTitle = findViewById(R.id.txtTitle)

        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener { finish() }

        val mainColor = getColorByTipo(tipoJogo, this)
        val darkColor = getDarkColorByTipo(tipoJogo, this)

        window.statusBarColor = mainColor
        rectTop1.background = getTopoShape1(mainColor, darkColor)
        rectTop2.background = getTopoShape2(darkColor, false)

        tvTitle.text = TipoJogo.getText(tipoJogo, false)

        // After a configuration change or process restore, the serialized Desdobrador brings back
        // the chosen scheme and marked numbers, so the database is not queried again.
        if (savedInstanceState != null) {
            desdobrador = getSerializable(savedInstanceState, "desdobrador", Desdobrador::class.java)
            spinnerPosition = savedInstanceState.getInt("spinnerPosition")
        } else {
            // A fresh Desdobrador receives every scheme stored for this game type plus the value
            // 100, and the first scheme becomes current. An empty list from the database would
            // make the [0] access throw.
            desdobrador = Desdobrador(
                tipoJogo,
                Database.mDesdobramentoDao.fetchAllDesdobramentosByTipo(tipoJogo),
                100
            )
            spinnerPosition = 0
            desdobrador.desdobramento = desdobrador.desdobramentos[0]
        }

        // Must run after desdobrador is assigned, because getAllButtons hides and trims the number
        // buttons by desdobrador.posicoes.size.
        getAllButtons()

        tvQuantidade = findViewById(R.id.tvQuantidade)
        tvQuantidade.text = "0/0"

        gridPosicoes = findViewById(R.id.gridPosicoes)
        spinnerTituloDesdobramentos = findViewById(R.id.spinTituloDesdobramento)

        val array = arrayListOf<String>()
        for (s in desdobrador.titulosDosDesdobramentos()) {
            array.add(s)
        }

        // The listener is attached before the adapter is set, so the spinner's first automatic
        // selection reaches onItemSelected. That callback enables the Limpar and Palpite buttons
        // and shows the grid.
        spinnerTituloDesdobramentos.onItemSelectedListener = this

        val spinnerAdapter =
            ArrayAdapter(this, R.layout.spinner_desdobragrid_item, array)
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_desdobragrid_dropdown_item)
        spinnerTituloDesdobramentos.adapter = spinnerAdapter

        adViewContainer = findViewById(R.id.ad_view_container)
        adView = AdView(this)
        adViewContainer.addView(adView)

        // At this point the container has been measured, so getAdSize can read a real width
        // instead of falling back to the screen width.
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true
                loadBanner()
            }
        }
    }

    private fun loadBanner() {
        // Set the ad unit ID and size.
        adView.adUnitId = getString(R.string.banner_ad_unit_id)
        adView.adSize = getAdSize()

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad.
        adView.loadAd(adRequest)
    }

    /**
     * Converts the available width from pixels to density-independent pixels for the adaptive
     * banner. For example, a 1080 px container at density 2.75 gives 1080 / 2.75 = 392.7,
     * truncated to 392 dp.
     */
    private fun getAdSize(): AdSize {

        // Determine the screen width (less decorations) to use for the ad width.
        var adWidthPixels = adViewContainer.width.toFloat()

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = resources.displayMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / resources.displayMetrics.density).toInt()

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    /**
     * Registers the action buttons disabled. They become enabled only through resetButtons or
     * after a number tap.
     */
    private fun getAllButtons() {

        btnDesdobrar = findViewById(R.id.btnDesdobrar)
        btnLimpar = findViewById(R.id.btnLimpar)
        btnPalpite = findViewById(R.id.btnPalpite)

        btnDesdobrar.setOnClickListener(this)
        btnLimpar.setOnClickListener(this)
        btnPalpite.setOnClickListener(this)

        btnDesdobrar.isEnabled = false
        btnLimpar.isEnabled = false
        btnPalpite.isEnabled = false

        buttons = arrayListOf()

        buttons.add(findViewById(R.id.button1))
        buttons.add(findViewById(R.id.button2))
        buttons.add(findViewById(R.id.button3))
        buttons.add(findViewById(R.id.button4))
        buttons.add(findViewById(R.id.button5))
        buttons.add(findViewById(R.id.button6))
        buttons.add(findViewById(R.id.button7))
        buttons.add(findViewById(R.id.button8))
        buttons.add(findViewById(R.id.button9))
        buttons.add(findViewById(R.id.button10))
        buttons.add(findViewById(R.id.button11))
        buttons.add(findViewById(R.id.button12))
        buttons.add(findViewById(R.id.button13))
        buttons.add(findViewById(R.id.button14))
        buttons.add(findViewById(R.id.button15))
        buttons.add(findViewById(R.id.button16))
        buttons.add(findViewById(R.id.button17))
        buttons.add(findViewById(R.id.button18))
        buttons.add(findViewById(R.id.button19))
        buttons.add(findViewById(R.id.button20))
        buttons.add(findViewById(R.id.button21))
        buttons.add(findViewById(R.id.button22))
        buttons.add(findViewById(R.id.button23))
        buttons.add(findViewById(R.id.button24))
        buttons.add(findViewById(R.id.button25))
        buttons.add(findViewById(R.id.button26))
        buttons.add(findViewById(R.id.button27))
        buttons.add(findViewById(R.id.button28))
        buttons.add(findViewById(R.id.button29))
        buttons.add(findViewById(R.id.button30))
        buttons.add(findViewById(R.id.button31))
        buttons.add(findViewById(R.id.button32))
        buttons.add(findViewById(R.id.button33))
        buttons.add(findViewById(R.id.button34))
        buttons.add(findViewById(R.id.button35))
        buttons.add(findViewById(R.id.button36))
        buttons.add(findViewById(R.id.button37))
        buttons.add(findViewById(R.id.button38))
        buttons.add(findViewById(R.id.button39))
        buttons.add(findViewById(R.id.button40))
        buttons.add(findViewById(R.id.button41))
        buttons.add(findViewById(R.id.button42))
        buttons.add(findViewById(R.id.button43))
        buttons.add(findViewById(R.id.button44))
        buttons.add(findViewById(R.id.button45))
        buttons.add(findViewById(R.id.button46))
        buttons.add(findViewById(R.id.button47))
        buttons.add(findViewById(R.id.button48))
        buttons.add(findViewById(R.id.button49))
        buttons.add(findViewById(R.id.button50))
        buttons.add(findViewById(R.id.button51))
        buttons.add(findViewById(R.id.button52))
        buttons.add(findViewById(R.id.button53))
        buttons.add(findViewById(R.id.button54))
        buttons.add(findViewById(R.id.button55))
        buttons.add(findViewById(R.id.button56))
        buttons.add(findViewById(R.id.button57))
        buttons.add(findViewById(R.id.button58))
        buttons.add(findViewById(R.id.button59))
        buttons.add(findViewById(R.id.button60))
        buttons.add(findViewById(R.id.button61))
        buttons.add(findViewById(R.id.button62))
        buttons.add(findViewById(R.id.button63))
        buttons.add(findViewById(R.id.button64))
        buttons.add(findViewById(R.id.button65))
        buttons.add(findViewById(R.id.button66))
        buttons.add(findViewById(R.id.button67))
        buttons.add(findViewById(R.id.button68))
        buttons.add(findViewById(R.id.button69))
        buttons.add(findViewById(R.id.button70))
        buttons.add(findViewById(R.id.button71))
        buttons.add(findViewById(R.id.button72))
        buttons.add(findViewById(R.id.button73))
        buttons.add(findViewById(R.id.button74))
        buttons.add(findViewById(R.id.button75))
        buttons.add(findViewById(R.id.button76))
        buttons.add(findViewById(R.id.button77))
        buttons.add(findViewById(R.id.button78))
        buttons.add(findViewById(R.id.button79))
        buttons.add(findViewById(R.id.button80))
        buttons.add(findViewById(R.id.button81))
        buttons.add(findViewById(R.id.button82))
        buttons.add(findViewById(R.id.button83))
        buttons.add(findViewById(R.id.button84))
        buttons.add(findViewById(R.id.button85))
        buttons.add(findViewById(R.id.button86))
        buttons.add(findViewById(R.id.button87))
        buttons.add(findViewById(R.id.button88))
        buttons.add(findViewById(R.id.button89))
        buttons.add(findViewById(R.id.button90))
        buttons.add(findViewById(R.id.button91))
        buttons.add(findViewById(R.id.button92))
        buttons.add(findViewById(R.id.button93))
        buttons.add(findViewById(R.id.button94))
        buttons.add(findViewById(R.id.button95))
        buttons.add(findViewById(R.id.button96))
        buttons.add(findViewById(R.id.button97))
        buttons.add(findViewById(R.id.button98))
        buttons.add(findViewById(R.id.button99))
        buttons.add(findViewById(R.id.button100))


        // Buttons whose index falls past the number of positions of this game type are hidden and
        // get no listener. For example, with 60 positions, button61 to button100 are set to GONE.
        buttons.forEachIndexed { index, button ->
            if (index < desdobrador.posicoes.size) {
                button.setOnClickListener(this)
            } else {
                button.visibility = View.GONE
            }
        }


        buttons = buttons.subList(0, desdobrador.posicoes.size)
    }

    /**
     * Repaints every visible number button from desdobrador.posicoes. A mark of 1000 draws the
     * fixed style, 1 draws the normal selected style, and any other value draws the default
     * background.
     */
    private fun resetButtons() {
        btnDesdobrar.isEnabled = false
        btnLimpar.isEnabled = true
        btnPalpite.isEnabled = true
        buttons.forEach { button ->
            val value = button.text.toString().toInt().let { if (it == 0) 100 else it }
            when (desdobrador.posicoes[value - 1]) {
                1000 -> button.setBackgroundResource(R.drawable.bg_button_active_fixed)
                1 -> button.setBackgroundResource(R.drawable.bg_button_active_normal)
                else -> button.setBackgroundResource(R.drawable.bg_button)
            }
        }

        // Desdobrar is enabled only when the Desdobrador reports its selection as complete. The
        // earlier false assignment is therefore overwritten here.
        btnDesdobrar.isEnabled = desdobrador.checkIfIsCompleted()
    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.btnDesdobrar -> {
                // Generation may return null or an empty list. In that case nothing is launched
                // and only the counter below is refreshed.
                val jogos = desdobrador.gerar()
                if (!jogos.isNullOrEmpty()) {
                    // The game is built with a null first field and an empty string, carrying the
                    // generated list and the scheme used. ResultadoActivity reads it from the
                    // "jogo" extra.
                    val jogo = Jogo(
                        null,
                        desdobrador.desdobramento.tipoJogo,
                        "",
                        jogos,
                        desdobrador.desdobramento
                    )
                    val intent = Intent(this, ResultadoActivity::class.java)
                    intent.putExtra("jogo", jogo)
                    startActivity(intent)
                }
            }
            R.id.btnLimpar -> {
                // Assigning the current scheme back to itself runs the property's setter.
                // resetButtons then repaints from whatever posicoes holds after that call.
                desdobrador.desdobramento = desdobrador.desdobramento
                resetButtons()
            }
            R.id.btnPalpite -> {
                // The Desdobrador fills in the selection itself, and every button is then
                // repainted to match the new marks.
                desdobrador.palpite()
                resetButtons()
            }
            else -> {
                if (desdobrador.desdobramento != null) {
                    // Any other view id is treated as a number button, since only number buttons
                    // and the three action buttons have this activity as their listener. The label
                    // is parsed as in resetButtons.
                    val numero = (view as Button).text.toString().toInt().let { if (it == 0) 100 else it }
                    // pickPosition decides the new mark for that index. Only the tapped button is
                    // repainted here instead of calling resetButtons for all of them.
                    desdobrador.pickPosition(numero - 1)
                    when (desdobrador.posicoes[numero - 1]) {
                        1000 -> view.setBackgroundResource(R.drawable.bg_button_active_fixed)
                        1 -> view.setBackgroundResource(R.drawable.bg_button_active_normal)
                        else -> view.setBackgroundResource(R.drawable.bg_button)
                    }
                    btnDesdobrar.isEnabled = desdobrador.checkIfIsCompleted()
                }
            }
        }

        // Shows the count chosen so far against the total the scheme needs, general plus fixed.
        // For example, a scheme with geral 10 and fixas 2 and five numbers picked reads "5/12".
        tvQuantidade.text =  "${desdobrador.quantidadeEscolhida()}/${desdobrador.desdobramento.geral + desdobrador.desdobramento.fixas}"
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {

        // On a fresh start the first callback arrives with position 0, which equals
        // spinnerPosition, so the scheme already set in onCreate is kept rather than reassigned.
        if (spinnerPosition != position) {
            desdobrador.desdobramento = desdobrador.desdobramentos[position]
            spinnerPosition = position
        }

        // Runs on every selection callback, including the first one, which is how Limpar and
        // Palpite become enabled after starting disabled.
        resetButtons()

        tvQuantidade.text =  "${desdobrador.quantidadeEscolhida()}/${desdobrador.desdobramento.geral + desdobrador.desdobramento.fixas}"

        // The position grid becomes visible only once a scheme has been selected.
        gridPosicoes.visibility = View.VISIBLE
    }

    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putSerializable("desdobrador", desdobrador)
        // Stores the spinner's current index, which onCreate reads back into spinnerPosition on
        // restore.
        savedInstanceState.putInt("spinnerPosition", spinnerTituloDesdobramentos.selectedItemPosition)
        super.onSaveInstanceState(savedInstanceState)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    public override fun onPause() {
        // The banner is paused before the superclass call and resumed after it, so the ad stays
        // idle while the activity is not in the foreground.
        adView.pause()
        super.onPause()
    }

    /** Called when returning to the activity  */
    public override fun onResume() {
        super.onResume()
        adView.resume()
    }

    /** Called before the activity is destroyed  */
    public override fun onDestroy() {
        // Releases the banner before the activity is torn down.
        adView.destroy()
        super.onDestroy()
    }
}
