/*
 * Retrofit definition of the GET "apps" endpoint. fetchItems sends type, from, pack and
 * support_version as query parameters and returns the item list.
 */
package app.maps;

import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.Call;

import java.util.List;

public interface MapsApi {

    @GET(value = "apps")
    Call<List<PEMapsDataModel>> fetchItems(@Query(value = "type") String type, @Query(value = "from") int from, @Query(value = "pack") int pack, @Query("support_version") String version);

}
