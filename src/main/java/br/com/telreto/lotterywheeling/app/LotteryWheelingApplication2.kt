/*
 * Startup hook that calls Database.getInstance, creates the shared container, and fills the
 * desdobramento table from the bundled desdobramentos.json asset when the table has no rows. A
 * static self-reference lets code without a Context reach the application.
 */
package br.com.telreto.lotterywheeling.app

import android.app.Application

import br.com.telreto.lotterywheeling.data.Database

import core.desdobramento.model.Desdobramento
import core.desdobramento.net.JsonManager

import java.io.BufferedReader
import java.io.InputStreamReader

class LotteryWheelingApplication2 : Application() {

    lateinit var container : AppContainer

    override fun onCreate() {
        super.onCreate()

        Database.getInstance(applicationContext)
        container = AppContainerImpl()

        try {

            val quantidadeRegistros = Database.mDesdobramentoDao.fetchAllDesdobramentos().size
            // Seeding runs only while the table is empty. Any read, parse or insert failure is
            // printed and swallowed, so startup continues and the check repeats on the next
            // launch.
            if (quantidadeRegistros < 1) {
                val stream = assets.open("desdobramentos.json")
                val builder = StringBuilder()
                val reader = BufferedReader(InputStreamReader(stream, "UTF-8"))
                var line: String?
                while ((reader.readLine().also { line = it }) != null) {
                    builder.append(line)
                }
                reader.close()
                val arrayDesdobramento: List<Desdobramento> = JsonManager().converterParaListadeDesdobramentos(builder.toString())
                Database.mDesdobramentoDao.addDesdobramentos(arrayDesdobramento)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * This is set during construction, before onCreate runs. Calling applicationContext() before
     * that throws, because instance is lateinit.
     */
    init {
        instance = this
    }

    companion object {
        fun applicationContext() : LotteryWheelingApplication2 {
            return instance
        }
        private lateinit var instance: LotteryWheelingApplication2
    }
}
