/*
 * Pairs EntidadeAtividade with "atividade.id" and returns a one-entry list rebuilt on every
 * getMapa call.
 */
package br.com.norterel.framework.util.relacoes.adm;

import br.com.norterel.framework.util.relacoes.MapaClass;
import br.com.norterel.framework.util.relacoes.MapaRelacoes;
import br.com.norterel.modelo.erp.adm.EntidadeAtividade;
import br.com.norterel.modelo.erp.manufatura.Atividade;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class MapaRelacaoAtividade extends MapaRelacoes<Atividade> {

    /**
     * The inherited add(Class...) calls this once for each class. Without the override it would
     * throw AplicacaoException and add nothing.
     */
    @Override
    public String getPropriedadePadrao() {
        return "atividade.id";
    }

    @Override
    public List<MapaClass> getMapa() {
        mapa.clear();
        /**
         * SO ESTÁ LIGANDO ARQUIVOS DO ATIVIDADE, QUE ESTÃO DIRETAMENTE LIGADOS
         * A ELA!
         */
        add(EntidadeAtividade.class);
        return mapa;
    }

}
