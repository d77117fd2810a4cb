/*
 * Enum of game types with three static lookups. getText resolves each type's label from the
 * Android string resources through the application context and can upper-case it.
 * quantidadeNumerosNumJogo maps every type to a count of numbers. tamanhoCartela gives a size only
 * for the three C types and 0 for the rest.
 */
package core.desdobramento.model;

import android.content.Context;

import br.com.telreto.lotterywheeling.R;
import br.com.telreto.lotterywheeling.app.LotteryWheelingApplication2;

public enum TipoJogo {

    PICK6,PICK15,PICK5,PICK10,PICK7,PICK3,PICK4,PICK8,
    PICK3C,
    PICK4C,
    PICK7C,
    PICK50;


    /**
     * Each of the twelve constants has its own case, so the empty starting text is kept only if a
     * new constant is added without a case. A null tipoJogo throws NullPointerException at the
     * switch.
     */
    public static String getText(TipoJogo tipoJogo, boolean caixaAlta){

        String texto="";
        // The context comes from the application object, so that object must already be set up
        // before this is called.
        Context context = LotteryWheelingApplication2.Companion.applicationContext();

        switch (tipoJogo){
            case PICK6:
                texto = context.getString(R.string.tipo_pick6);
                break;
            case PICK15:
                texto = context.getString(R.string.tipo_pick15);
                break;
            case PICK5:
                texto = context.getString(R.string.tipo_pick5);
                break;
            case PICK10:
                texto = context.getString(R.string.tipo_pick10);
                break;
            case PICK7:
                texto = context.getString(R.string.tipo_pick7);
                break;
            case PICK3:
                texto = context.getString(R.string.tipo_pick3);
                break;
            case PICK4:
                texto = context.getString(R.string.tipo_pick4);
                break;
            case PICK8:
                texto = context.getString(R.string.tipo_pick8);
                break;
            case PICK50:
                texto = context.getString(R.string.tipo_pick50);
                break;
            case PICK3C:
                texto = context.getString(R.string.tipo_pick3c);
                break;
            case PICK4C:
                texto = context.getString(R.string.tipo_pick4c);
                break;
            case PICK7C:
                texto = context.getString(R.string.tipo_pick7c);
                break;
        }

        // toUpperCase() with no argument uses the device's default locale, so the upper-cased
        // label can differ by locale.
        if (caixaAlta){
            return texto.toUpperCase();
        }else
            return texto;
    }


    /**
     * Maps PICK7 and PICK7C alike to 7, and PICK50 to 50. The default branch returning 0 cannot be
     * reached with the current constants.
     */
    public static int quantidadeNumerosNumJogo(TipoJogo tipoJogo){

        int numeros;

        switch (tipoJogo){
            case PICK6:
                numeros = 6;
                break;
            case PICK15:
                numeros = 15;
                break;
            case PICK5:
                numeros = 5;
                break;
            case PICK10:
                numeros = 10;
                break;
            case PICK7:
                numeros = 7;
                break;
            case PICK3:
                numeros = 3;
                break;
            case PICK4:
                numeros = 4;
                break;
            case PICK8:
                numeros = 8;
                break;
            case PICK50:
                numeros = 50;
                break;
            case PICK3C:
                numeros = 3;
                break;
            case PICK4C:
                numeros = 4;
                break;
            case PICK7C:
                numeros = 7;
                break;

            default:
                numeros =0;
        }
        return numeros;
    }

    /**
     * Only the C types get a size, and each is ten times its count from quantidadeNumerosNumJogo:
     * PICK3C gives 3 and 30, PICK7C gives 7 and 70. Every other type falls to 0.
     */
    public static int tamanhoCartela(TipoJogo tipoJogo){
        int amplitude;

        switch (tipoJogo){
            case PICK3C:
                amplitude=30;
                break;
            case PICK4C:
                amplitude=40;
                break;
            case PICK7C:
                amplitude=70;
                break;

            default:
                amplitude=0;
        }
        return amplitude;
    }
}
