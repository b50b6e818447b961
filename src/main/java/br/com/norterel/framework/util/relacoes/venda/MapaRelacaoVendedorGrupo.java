/*
 * Spring component pairing VendedorGrupo with "vendedorGrupo.id"; getMapa clears the inherited
 * mapa, registers VendedorVendedorGrupo, and returns that list.
 */
package br.com.norterel.framework.util.relacoes.venda;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.venda.VendedorGrupo;
import br.com.norterel.modelo.erp.venda.VendedorVendedorGrupo;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoVendedorGrupo extends MapaRelacoes<VendedorGrupo> {


    @Override
    public String getPropriedadePadrao() {
        // Follows the shared naming rule for these paths: lower-camel entity name plus ".id".
        return "vendedorGrupo.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        this.add(VendedorVendedorGrupo.class);

        return mapa;
    }


}
