/*
 * Shows one wheeled lottery game passed in through the intent and lets the user share it, save it
 * under a name, or export it as a PDF. onCreate reads the Jogo from the extras and colours the
 * header by its game type. It fills the list with the game's cartelas and builds one plain-text
 * copy in textToShareOrSave, which the share intent later reuses. The save path runs from a name
 * dialog to CustomListener and then to the DAO, while the PDF path goes through a
 * storage-permission check and may resume in onRequestPermissionsResult. A banner ad is loaded
 * once after the first layout pass and follows the activity's pause, resume and destroy calls.
 */
package br.com.telreto.lotterywheeling

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import br.com.telreto.lotterywheeling.adapters.MyResultadoArrayAdapter
import br.com.telreto.lotterywheeling.data.Database
import br.com.telreto.lotterywheeling.pdf.GeraPdfSimplesActivity
import br.com.telreto.lotterywheeling.ui.getColorByTipo
import br.com.telreto.lotterywheeling.ui.getDarkColorByTipo
import br.com.telreto.lotterywheeling.ui.getTopoShape1
import br.com.telreto.lotterywheeling.ui.getTopoShape2
import br.com.telreto.lotterywheeling.util.getSerializable
import br.com.telreto.lotterywheeling.util.UtilsDroid

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

import core.desdobramento.model.Jogo
import core.desdobramento.model.TipoJogo

import java.util.Date
import java.util.Locale

open class ResultadoActivity : AppCompatActivity(), View.OnClickListener,
    DialogInterface.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Filled in onCreate and read only when the share button builds its intent, so sharing sends
     * exactly what was on screen at creation.
     */
    private var textToShareOrSave: String = ""
    private var jogo: Jogo? = null
    /**
     * Set each time the save dialog is inflated, so CustomListener always reads the field of the
     * dialog that is currently open.
     */
    private var userInput: EditText? = null
    private var writePermissionGranted = false

   /////////////AD
// The AdView to show ads.
   private lateinit var adView: AdView

    // True once the initial layout pass has completed.
    private var initialLayoutComplete = false

    // The ad view container.
    private lateinit var adViewContainer: FrameLayout


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //Evitar que a tela gire
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setContentView(R.layout.activity_resultado)

        val ibtn_save = findViewById<ImageButton>(R.id.ibtnResSave)
        val ibtn_pdf = findViewById<ImageButton>(R.id.ibtnResPdf)
        val lvResultado = findViewById<ListView>(R.id.lvResultadoDesdobramento)

        ibtn_pdf.setOnClickListener(this)
        ibtn_save.setOnClickListener(this)

        val myLayoutp1 = findViewById<LinearLayout>(R.id.rectangle_top)
        val myLayoutp2 = findViewById<View>(R.id.rectangle_top2)
        findViewById<ImageButton>(R.id.btnBack).setOnClickListener { finish() }

        val btnShare = findViewById<ImageButton>(R.id.btnShare)

        btnShare.setOnClickListener {
            val chooser =
                Intent.createChooser(createShareIntent(), getString(R.string.share_to))
            startActivity(chooser)
        }

        val lbl_titulo = findViewById<TextView>(R.id.txtTitle)
        val lb_titulo_resultado = findViewById<TextView>(R.id.tvResTitulo)
        textToShareOrSave = ""


        // Without extras, jogo stays null and the list is left empty.
        if (intent.extras != null) {
            jogo = getSerializable(intent, ARG_JOGO, Jogo::class.java)
            val tipojogo = jogo!!.desdobramento.tipoJogo

            lbl_titulo.text = TipoJogo.getText(tipojogo, false)
            val mainColor = getColorByTipo(tipojogo, this)
            val darkColor = getDarkColorByTipo(tipojogo, this)

            window.statusBarColor = mainColor
            myLayoutp1.background = getTopoShape1(mainColor, darkColor)
            myLayoutp2.background = getTopoShape2(darkColor, false)

            lb_titulo_resultado.text = jogo!!.desdobramento.titulo

            // The header is the game type, a blank line, the title and another blank line. One
            // "Wheel NN: ..." line per cartela follows.
            textToShareOrSave = jogo!!.desdobramento.tipoJogo.toString() + QUEBRA_LINHA +
                    QUEBRA_LINHA +
                    jogo!!.desdobramento.titulo +
                    QUEBRA_LINHA +
                    QUEBRA_LINHA

            val jogoStr = this.getString(R.string.jogo)

            // A copy, so the blank row added below appears only in the adapter and not in
            // jogo.cartelas.
            val cartelas = ArrayList(jogo!!.cartelas)
            val totalCartelas = cartelas.size
            // For i = 3 this gives "03", so the third text line reads jogoStr + "03: " + the third
            // cartela; numbering starts at 1 while the list index starts at 0.
            val format = "%02d" // formata a string com 2 casas
            for (i in 1..totalCartelas) {
                val cartelasStr = String.format(Locale.US, format, i)
                textToShareOrSave =
                    textToShareOrSave + jogoStr + cartelasStr + ": " + cartelas[i - 1] + QUEBRA_LINHA
            }
            cartelas.add("") // add mais uma linha em branco para que a ListView exiba todas as linhas
            val arrayAdapter = MyResultadoArrayAdapter(this, cartelas, tipojogo)
            lvResultado.adapter = arrayAdapter
        }

        ////AD
        adViewContainer = findViewById(R.id.ad_view_container)

        // Create an ad view.
        adView = AdView(this)
        adViewContainer.addView(adView)

        // Triggered after layout pass.
        adViewContainer.viewTreeObserver.addOnGlobalLayoutListener {
            // The global layout listener fires on every layout pass and is never removed, so this
            // flag limits banner loading to the first pass, when the container has a measured
            // width.
            if (!initialLayoutComplete) {
                initialLayoutComplete = true

                // Load ads in the ad container.
                loadBanner()
            }
        }

    }

    private fun loadBanner() {
        // Set the adView "unit ID"
        adView.adUnitId = getString(R.string.banner_ad_unit_id)
        adView.setAdSize(getAdSize())

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad.
        adView.loadAd(adRequest)
    }

    // Determine the screen width (less decorations) to use for the adView's width.
    private fun getAdSize(): AdSize {
        // Width in pixels; the adaptive banner API expects density-independent pixels, hence the
        // division below.
        var adWidthPixels = adViewContainer.width.toFloat()

        // If the adView is given zero width, that means its width hasn't yet been calculated. In this
        // case, we instead fetch the screen width using the display metrics
        if (adWidthPixels == 0f) {
            adWidthPixels = resources.displayMetrics.widthPixels.toFloat()
        }

        // For example, 1080 px at density 2.75 gives an ad width of 392 dp after truncation.
        val adWidth = (adWidthPixels / resources.displayMetrics.density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
    }

    private fun gerarPdf() {

        // From Android Q onward, the write permission is treated as granted without checking it,
        // so the PDF is generated directly.
        writePermissionGranted = ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED || android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q

        val permissionsToRequest = mutableListOf<String>()
        if (!writePermissionGranted) {
            permissionsToRequest.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if (permissionsToRequest.isNotEmpty()) {
                // Request code 1 is not checked when the result arrives;
                // onRequestPermissionsResult acts on the first grant result whatever the code.
                ActivityCompat.requestPermissions(this, permissionsToRequest.toTypedArray(), 1)
            }
        } else {
            val pdf = GeraPdfSimplesActivity(this, jogo)
            pdf.gerarPDF()
        }
    }


    // Creates the basic Intent to share
    private fun createShareIntent(): Intent {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "text/plain"
        // Asks that the chooser's target be cleared from the task when the task is reset, so
        // returning to the app does not reopen the share target.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET)
        val txtCompartilhar = getString(R.string.share_text)
        val googleLink = getString(R.string.google_play_base_link) + this.packageName
        // The body is the share text, then the store link ending in this app's package name, then
        // the game header and its numbered cartelas, each part separated by CRLF.
        val strBody = txtCompartilhar + QUEBRA_LINHA + googleLink + QUEBRA_LINHA + textToShareOrSave
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, txtCompartilhar)
        shareIntent.putExtra(Intent.EXTRA_TEXT, strBody)
        return shareIntent
    }


    override fun onClick(v: View) {
        // Only the save and PDF ImageButtons use this listener; the back and share buttons use
        // their own lambdas.
        if (v !is ImageButton) {
            return
        }
        when (v.id) {
            R.id.ibtnResSave -> {
                val li = LayoutInflater.from(this)
                val promptsView = li.inflate(R.layout.user_input_name, null)

                val builder = AlertDialog.Builder(this)

                builder.setView(promptsView)
                userInput = promptsView.findViewById(R.id.userinput)
                // set dialog message
                builder
                    .setPositiveButton(getString(R.string.button_ok), this)
                    .setNegativeButton(getString(R.string.button_cancelar), this)
                    .setCancelable(true)

                // create alert dialog
                val alertDialog = builder.create()

                // show it
                alertDialog.show()

                // getButton returns the button only after show(). Replacing its listener here
                // stops the dialog from closing automatically, so an invalid name keeps it open
                // for correction. It also means the activity's dialog onClick never receives
                // BUTTON_POSITIVE.
                val b = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE)
                b.setOnClickListener(CustomListener(alertDialog))
            }
            R.id.ibtnResPdf -> {
                gerarPdf()
            }
            else -> {
            }
        }

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // grantResults[0] below matches WRITE_EXTERNAL_STORAGE, the only permission gerarPdf
        // requests.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An interrupted request delivers no results.
        if (grantResults.isEmpty()) {
            return
        }
        // Grant leads to the same PDF generation that gerarPdf performs when the permission is
        // already held.
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            val pdf = GeraPdfSimplesActivity(this, jogo)
            pdf.gerarPDF()
        }
        if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            UtilsDroid.showToast(
                this, getString(R.string.aceitar_permissao),
                false, 3
            )
        }

    }

    /**
     * Dismisses the dialog on the negative or neutral button.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // The positive button is handled by CustomListener, and no neutral button is set by this
        // activity.
        when (which) {
            DialogInterface.BUTTON_NEGATIVE ->
                dialog.dismiss()
            DialogInterface.BUTTON_NEUTRAL -> dialog.dismiss()
        }
    }

    /**
     * An inner class so it can read userInput and jogo from the activity, and dismiss only the
     * dialog it was given.
     */
    private inner class CustomListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(v: View) {
            val value = userInput!!.text.toString()
            // The bounds are inclusive: a 2-character name is rejected with an error toast, while
            // 3 to 24 characters are accepted.
            if (value.length in 3..24) {
                jogo!!.nome = value
                // Stamps the save time on the same Jogo object before it is stored, so later saves
                // from this screen overwrite the name and date on that object.
                jogo!!.data = Date()
                Database.mJogoDao.addJogo(jogo)
                UtilsDroid.showToast(
                    this@ResultadoActivity,
                    getString(R.string.sucesso_texto),
                    false,
                    1
                )
                dialog.dismiss()

            } else {
                UtilsDroid.showToast(
                    this@ResultadoActivity,
                    getString(R.string.erro_texto),
                    false,
                    2
                )
            }

        }
    }


    companion object {
        /**
         * Shared log tag.
         */
        var TAG = "===="

        /**
         * CRLF joins every line of the shared text.
         */
        private const val QUEBRA_LINHA = "\r\n"
        /**
         * The extra key under which callers must put the Jogo for onCreate to read it.
         */
        const val ARG_JOGO = "jogo"
    }

    //AD
    /** Called when leaving the activity.  */
    public override fun onPause() {
        // Pauses the ad before the activity pauses; adView is created in onCreate, so these
        // lifecycle methods rely on onCreate having run first.
        adView.pause()
        super.onPause()
    }

    /** Called when returning to the activity.  */

    public override fun onResume() {
        super.onResume()
        adView.resume()

    }
    //AD
    /** Called before the activity is destroyed.  */

    public override fun onDestroy() {
        // Releases the ad view before the activity itself is torn down.
        adView.destroy()
        super.onDestroy()
    }


}
