/*
 * Relation map for PessoaEndereco, naming Df as the only class passed to add.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.PessoaEndereco;
import br.com.norterel.modelo.erp.fiscal.Df;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoPessoaEndereco extends MapaRelacoes<PessoaEndereco> {

    @Override
    public String getPropriedadePadrao() {
        // This path names the enderecoFaturamento field rather than one built from the entity
        // name.
        return "enderecoFaturamento.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        add(Df.class);
        return mapa;
    }

}
