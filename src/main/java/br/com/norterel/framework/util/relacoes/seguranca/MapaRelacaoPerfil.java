/*
 * Spring component mapping Perfil to the property path "perfil.id"; getMapa registers Sessao,
 * PerfilParam and PerfilDispositivo in the inherited mapa.
 */
package br.com.norterel.framework.util.relacoes.seguranca;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.pos.Sessao;
import br.com.norterel.modelo.erp.seguranca.Perfil;
import br.com.norterel.modelo.erp.seguranca.PerfilDispositivo;
import br.com.norterel.modelo.erp.seguranca.PerfilParam;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoPerfil extends MapaRelacoes<Perfil> {


    @Override
    public String getPropriedadePadrao() {
        return "perfil.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        this.add(Sessao.class, PerfilParam.class, PerfilDispositivo.class);

        // Returns the inherited field itself, not a copy, so a later getMapa call clears and
        // refills the list the caller holds.
        return mapa;
    }


}
