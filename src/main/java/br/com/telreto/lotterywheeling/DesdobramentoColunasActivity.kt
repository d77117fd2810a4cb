/*
 * Lets the user mark positions on a grid of numbered buttons for a column wheel of the lottery
 * type given in the "tipo" extra, then generates the games and opens them in ResultadoActivity.
 * onCreate builds or restores a DesdobradorColunas, which holds the selected wheel and the state
 * of each position in posicoes. Every grid tap, spinner change, clear or guess goes through that
 * object, after which the buttons are repainted from posicoes and the chosen/required counter is
 * refreshed. getAllButtons must run after the desdobrador exists, because it hides and drops every
 * button past posicoes.size. An adaptive banner is loaded once, after the first layout pass, and
 * is paused, resumed and destroyed along with the activity.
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

import core.desdobramento.DesdobradorColunas
import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

/**
 * Serves as the click listener for both the action buttons and the grid buttons, and as the
 * spinner's selection listener, so both paths change the same desdobrador.
 */
class DesdobramentoColunasActivity : AppCompatActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener {

    private lateinit var tipoJogo: TipoJogo
    private lateinit var desdobrador: DesdobradorColunas

    private lateinit var spinnerTituloDesdobramentos: Spinner
    private lateinit var tvTitle: TextView
    private lateinit var tvQuantidade: TextView
    private lateinit var gridPosicoes: GridLayout

    private lateinit var btnDesdobrar: Button
    private lateinit var btnLimpar: Button
    private lateinit var btnPalpite: Button
    private lateinit var btnBack: ImageButton
    /**
     * After getAllButtons it holds exactly posicoes.size buttons, so the button at index i stands
     * for posicoes[i].
     */
    private lateinit var buttons: MutableList<Button>

    /**
     * Index of the wheel currently set on desdobrador. onItemSelected compares against it so that
     * reporting the same item again, such as the spinner's first selection after the adapter is
     * attached, does not replace the wheel and lose the picks.
     */
    private var spinnerPosition = 0

    /**
     * The global layout listener fires on every layout pass; this flag makes the banner load only
     * on the first one.
     */
    private var initialLayoutComplete = false
    private lateinit var adViewContainer: FrameLayout
    private lateinit var adView: AdView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        spinnerPosition = 0
        val tipo = intent.getStringExtra("tipo")
        // A missing extra throws at !!, and a name that matches no TipoJogo constant makes valueOf
        // throw IllegalArgumentException.
        tipoJogo = TipoJogo.valueOf(tipo!!)
        setContentView(R.layout.activity_desdobramento_colunas)

        val layoutRect1 = findViewById<LinearLayout>(R.id.rectangle_top)
        val layoutRect2 = findViewById<View>(R.id.rectangle_top2)

        tvTitle = findViewById(R.id.txtTitle)
        btnBack = findViewById(R.id.btnBack)
        btnBack.setOnClickListener {
            finish()
        }

        val mainColor: Int = getColorByTipo(tipoJogo, this)
        val darkColor: Int = getDarkColorByTipo(tipoJogo, this)
        window.statusBarColor = mainColor
        layoutRect1.background = getTopoShape1(mainColor, darkColor)
        layoutRect2.background = getTopoShape2(darkColor, false)
        tvTitle.text = TipoJogo.getText(tipoJogo, false)


        // On recreation the saved desdobrador keeps its wheel and picks. On a fresh start every
        // wheel of this type is loaded and the first one is selected, so that list must not be
        // empty.
        savedInstanceState?.run {
            desdobrador = getSerializable(savedInstanceState, "desdobrador", DesdobradorColunas::class.java)
            spinnerPosition = savedInstanceState.getInt("spinnerPosition")
        } ?: run {
            desdobrador = DesdobradorColunas(tipoJogo, Database.mDesdobramentoDao.fetchAllDesdobramentosByTipo(tipoJogo))
            spinnerPosition = 0
            desdobrador.desdobramento = desdobrador.desdobramentos[spinnerPosition]
        }

        // Must follow the desdobrador setup above, since the number of visible buttons comes from
        // desdobrador.posicoes.
        getAllButtons()
        tvQuantidade = findViewById(R.id.tvQuantidade)
        // Placeholder only. The spinner's first onItemSelected call overwrites it with the real
        // counter.
        tvQuantidade.text = "0/0"
        spinnerTituloDesdobramentos = findViewById(R.id.spinTituloDesdobramento)
        val sizes = ArrayList<String>()
        for (s in desdobrador.titulosDosDesdobramentos()) {
            sizes.add(s)
        }
        // The listener is attached before the adapter, so the selection Android reports once the
        // adapter is set reaches onItemSelected, which paints the grid.
        spinnerTituloDesdobramentos.onItemSelectedListener = this
        val adapter = ArrayAdapter(this, R.layout.spinner_desdobragrid_item, sizes)
        adapter.setDropDownViewResource(R.layout.spinner_desdobragrid_dropdown_item)
        spinnerTituloDesdobramentos.adapter = adapter

        adViewContainer = findViewById(R.id.ad_view_container)
        adView = AdView(this)
        adViewContainer.addView(adView)

        // The container has no width until it is laid out, so the banner request waits for this
        // callback.
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener {
            if (!initialLayoutComplete) {
                initialLayoutComplete = true
                loadBanner()
            }
        }
    }

    /**
     * Runs from the first layout callback so that getAdSize can read the container's measured
     * width.
     */
    private fun loadBanner() {
        adView.adUnitId = getString(R.string.banner_ad_unit_id)
        adView.adSize = getAdSize()
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }

    /**
     * Converts the available width from pixels to dp for the adaptive size. For example, 1080 px
     * at density 2.75 gives 392 dp. A width of 0 means no layout yet, so the full screen width is
     * used instead.
     */
    private fun getAdSize(): AdSize {
        var adWidthPixels = adViewContainer.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = resources.displayMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / resources.displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun getAllButtons() {
        btnDesdobrar = findViewById(R.id.btnDesdobrar)
        btnLimpar = findViewById(R.id.btnLimpar)
        btnPalpite = findViewById(R.id.btnPalpite)
        btnDesdobrar.setOnClickListener(this)
        btnLimpar.setOnClickListener(this)
        btnPalpite.setOnClickListener(this)
        // Kept disabled until resetButtons, reached through the spinner's first selection, decides
        // their state.
        btnDesdobrar.isEnabled = false
        btnLimpar.isEnabled = false
        btnPalpite.isEnabled = false
        buttons = mutableListOf()
        buttons.add(findViewById(R.id.button1)!!)
        buttons.add(findViewById(R.id.button2)!!)
        buttons.add(findViewById(R.id.button3)!!)
        buttons.add(findViewById(R.id.button4)!!)
        buttons.add(findViewById(R.id.button5)!!)
        buttons.add(findViewById(R.id.button6)!!)
        buttons.add(findViewById(R.id.button7)!!)
        buttons.add(findViewById(R.id.button8)!!)
        buttons.add(findViewById(R.id.button9)!!)
        buttons.add(findViewById(R.id.button10)!!)
        buttons.add(findViewById(R.id.button11)!!)
        buttons.add(findViewById(R.id.button12)!!)
        buttons.add(findViewById(R.id.button13)!!)
        buttons.add(findViewById(R.id.button14)!!)
        buttons.add(findViewById(R.id.button15)!!)
        buttons.add(findViewById(R.id.button16)!!)
        buttons.add(findViewById(R.id.button17)!!)
        buttons.add(findViewById(R.id.button18)!!)
        buttons.add(findViewById(R.id.button19)!!)
        buttons.add(findViewById(R.id.button20)!!)
        buttons.add(findViewById(R.id.button21)!!)
        buttons.add(findViewById(R.id.button22)!!)
        buttons.add(findViewById(R.id.button23)!!)
        buttons.add(findViewById(R.id.button24)!!)
        buttons.add(findViewById(R.id.button25)!!)
        buttons.add(findViewById(R.id.button26)!!)
        buttons.add(findViewById(R.id.button27)!!)
        buttons.add(findViewById(R.id.button28)!!)
        buttons.add(findViewById(R.id.button29)!!)
        buttons.add(findViewById(R.id.button30)!!)
        buttons.add(findViewById(R.id.button31)!!)
        buttons.add(findViewById(R.id.button32)!!)
        buttons.add(findViewById(R.id.button33)!!)
        buttons.add(findViewById(R.id.button34)!!)
        buttons.add(findViewById(R.id.button35)!!)
        buttons.add(findViewById(R.id.button36)!!)
        buttons.add(findViewById(R.id.button37)!!)
        buttons.add(findViewById(R.id.button38)!!)
        buttons.add(findViewById(R.id.button39)!!)
        buttons.add(findViewById(R.id.button40)!!)
        buttons.add(findViewById(R.id.button41)!!)
        buttons.add(findViewById(R.id.button42)!!)
        buttons.add(findViewById(R.id.button43)!!)
        buttons.add(findViewById(R.id.button44)!!)
        buttons.add(findViewById(R.id.button45)!!)
        buttons.add(findViewById(R.id.button46)!!)
        buttons.add(findViewById(R.id.button47)!!)
        buttons.add(findViewById(R.id.button48)!!)
        buttons.add(findViewById(R.id.button49)!!)
        buttons.add(findViewById(R.id.button50)!!)
        buttons.add(findViewById(R.id.button51)!!)
        buttons.add(findViewById(R.id.button52)!!)
        buttons.add(findViewById(R.id.button53)!!)
        buttons.add(findViewById(R.id.button54)!!)
        buttons.add(findViewById(R.id.button55)!!)
        buttons.add(findViewById(R.id.button56)!!)
        buttons.add(findViewById(R.id.button57)!!)
        buttons.add(findViewById(R.id.button58)!!)
        buttons.add(findViewById(R.id.button59)!!)
        buttons.add(findViewById(R.id.button60)!!)
        buttons.add(findViewById(R.id.button61)!!)
        buttons.add(findViewById(R.id.button62)!!)
        buttons.add(findViewById(R.id.button63)!!)
        buttons.add(findViewById(R.id.button64)!!)
        buttons.add(findViewById(R.id.button65)!!)
        buttons.add(findViewById(R.id.button66)!!)
        buttons.add(findViewById(R.id.button67)!!)
        buttons.add(findViewById(R.id.button68)!!)
        buttons.add(findViewById(R.id.button69)!!)
        buttons.add(findViewById(R.id.button70)!!)
        // Buttons whose index falls inside posicoes get the click listener; the rest are hidden
        // with GONE so they take no grid space. For example, with 25 positions, buttons 26 to 70
        // disappear.
        var index = 0
        for (b in buttons) {
            if (index < desdobrador.posicoes.size) {
                b.setOnClickListener(this)
            } else {
                b.visibility = View.GONE
            }
            index++
        }
        // Keep only the buttons that map to a position of the current wheel
        buttons = buttons.subList(0, desdobrador.posicoes.size)

    }

    /**
     * Repaints every grid button from posicoes and re-enables Limpar and Palpite. Desdobrar is
     * enabled again only when checkIfIsCompleted reports a complete selection.
     */
    private fun resetButtons() {
        btnDesdobrar.isEnabled = false
        btnLimpar.isEnabled = true
        btnPalpite.isEnabled = true
        val qtde = buttons.size
        for (index in 0..<qtde) {
            val b = buttons[index]
            // A value of 1000 gets the fixed-style background, 1 gets the normal active
            // background, and any other value gets the plain one.
            if (desdobrador.posicoes[index] == 1000) {
                b.setBackgroundResource(R.drawable.bg_button_active_fixed_small)
            } else if (desdobrador.posicoes[index] == 1) {
                b.setBackgroundResource(R.drawable.bg_button_active_normal_small)
            } else {
                b.setBackgroundResource(R.drawable.bg_button_small)
            }
        }
        btnDesdobrar.isEnabled = desdobrador.checkIfIsCompleted()
    }

    /**
     * Handles the action buttons first. Any other id is treated as a grid button. Every path ends
     * by refreshing the counter.
     */
    override fun onClick(view: View) {
        val id: Int = view.id
        if (id == R.id.btnDesdobrar) {
            // A null or empty result does nothing, and the user stays on this screen.
            val jogos = desdobrador.gerar()
            if (!jogos.isNullOrEmpty()) {
                val jogo = Jogo(
                    null,
                    desdobrador.desdobramento.tipoJogo,
                    "",
                    jogos,
                    desdobrador.desdobramento
                )
                // The games and the wheel that produced them travel to ResultadoActivity under the
                // "jogo" key.
                val intent = Intent(this, ResultadoActivity::class.java)
                intent.putExtra("jogo", jogo)
                startActivity(intent)
            }
        } else if (id == R.id.btnLimpar) {
            desdobrador.desdobramento = desdobrador.desdobramento
            resetButtons()
        } else if (id == R.id.btnPalpite) {
            // Lets the desdobrador fill the positions by itself, then repaints the whole grid,
            // because many positions may have changed.
            desdobrador.palpite()
            resetButtons()
        } else {
            if (desdobrador.desdobramento != null) {
                val btn = view as Button
                // Looks the button up in the trimmed list, so the index matches the same index in
                // posicoes.
                val idx = buttons.indexOf(btn)
                desdobrador.pickPosition(idx)
                // Only the tapped button is repainted here, using the same value-to-background
                // mapping as resetButtons.
                if (desdobrador.posicoes[idx] == 1000) {
                    btn.setBackgroundResource(R.drawable.bg_button_active_fixed_small)
                } else if (desdobrador.posicoes[idx] == 1) {
                    btn.setBackgroundResource(R.drawable.bg_button_active_normal_small)
                } else {
                    btn.setBackgroundResource(R.drawable.bg_button_small)
                }
                btnDesdobrar.isEnabled = desdobrador.checkIfIsCompleted()
            }
        }
        // Shows the chosen count over geral plus fixas. For example, 5 chosen on a wheel with
        // geral 10 and fixas 2 shows "5/12".
        tvQuantidade.text = desdobrador.quantidadeEscolhida().toString() + "/" + (desdobrador.desdobramento.geral + desdobrador.desdobramento.fixas)
    }

    /**
     * Swaps in the wheel at the new index only when the index differs from spinnerPosition. In
     * every case it repaints the grid and refreshes the counter, which also covers the first call
     * that comes from attaching the adapter.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (spinnerPosition != position) {
            desdobrador.desdobramento = desdobrador.desdobramentos[position]
            spinnerPosition = position
        }
        resetButtons()
        tvQuantidade.text = desdobrador.quantidadeEscolhida().toString() + "/" + (desdobrador.desdobramento.geral + desdobrador.desdobramento.fixas)
    }

    override fun onNothingSelected(adapterView: AdapterView<*>?) {

    }

    /**
     * Saves the whole desdobrador, including its picks, together with the spinner's current
     * selection, which onCreate reads back into spinnerPosition.
     */
    override fun onSaveInstanceState(savedInstanceState: Bundle) {
        savedInstanceState.putSerializable("desdobrador", desdobrador)
        savedInstanceState.putInt("spinnerPosition", spinnerTituloDesdobramentos.selectedItemPosition)
        super.onSaveInstanceState(savedInstanceState)
    }

    /**
     * The banner is paused before the activity pauses and resumed after it resumes, so it runs
     * only while the activity is in the foreground.
     */
    public override fun onPause() {
        adView.pause()
        super.onPause()
    }

    public override fun onResume() {
        super.onResume()
        adView.resume()
    }

    /**
     * Releases the banner before the activity is torn down.
     */
    public override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

}
