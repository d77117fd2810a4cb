/*
 * Parses JSON text holding an array into a list of Desdobramento objects using Gson.
 */
package core.desdobramento.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import core.desdobramento.model.Desdobramento;

import java.lang.reflect.Type;
import java.util.List;

public class JsonManager {

    public List<Desdobramento> converterParaListadeDesdobramentos(String json) {

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds Desdobramento elements instead of maps.
        Type listType = new TypeToken<List<Desdobramento>>() {}.getType();
        return gson.fromJson(json, listType);

    }

}
