package app.maps;

import com.dalvirio.mods.minecraftpe.model.PEMapsDataModel;

import j.c0.f_2;
import j.c0.t;
import j.d_2;

import java.util.List;

public interface MapsApi {

    /**
     * AllItemsFragment passes loadPage's argument as from and its own page as pack.
     */
    @f_2(value = "apps")
    d_2<List<PEMapsDataModel>> fetchItems(@t(value = "type") String type, @t(value = "from") int from, @t(value = "pack") int pack, @t("support_version") String version);

}
