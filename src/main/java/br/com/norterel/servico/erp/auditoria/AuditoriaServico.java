package br.com.norterel.servico.erp.auditoria;

import br.com.norterel.modelo.comum.AuditoriaObjetoFiltroDTO;
import br.com.norterel.modelo.comum.dto.AuditoriaRevisaoDTO;
import br.com.norterel.modelo.comum.enumerador.AuditoriaOrigemEnum;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.repositorio.erp.auditoria.AuditoriaRepositorio;
import br.com.norterel.repositorio.pos.pos.AuditoriaPOSRepositorio;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Consulta da auditoria: revisões do Envers (origem ERP) e auditorias enviadas pelo POS (origem
 * POS), da instalação atual.
 */
@Service
public class AuditoriaServico {

    @Autowired
    private AuditoriaRepositorio auditoriaRepositorio;

    @Autowired
    private AuditoriaPOSRepositorio auditoriaPOSRepositorio;

    /**
     * Revisões dos últimos dias informados, a contar de agora.
     */
    @Transactional(readOnly = true)
    public List<AuditoriaRevisaoDTO> listarRevisoesDias(Integer dias) {
        Calendar dataInicial = DataHoraUtilitario.dataUTC();
        dataInicial.add(Calendar.DAY_OF_MONTH, -dias);

        AuditoriaObjetoFiltroDTO filtro = new AuditoriaObjetoFiltroDTO();
        filtro.setDataInicial(dataInicial);
        return getRevisaoFiltro(filtro);
    }

    /**
     * Revisões do ERP seguidas das auditorias do POS que atendem ao filtro; cada origem é paginada
     * pelo filtro.
     */
    @Transactional(readOnly = true)
    public List<AuditoriaRevisaoDTO> getRevisaoFiltro(AuditoriaObjetoFiltroDTO filtro) {
        List<AuditoriaRevisaoDTO> lista = new ArrayList<>(auditoriaRepositorio.revisoesFiltro(filtro));
        lista.addAll(auditoriaPOSRepositorio.listarAuditoriaPos(filtro));
        return lista;
    }

    @Transactional(readOnly = true)
    public List<Object> getRevisaoEntidade(AuditoriaObjetoFiltroDTO filtro) {
        return auditoriaRepositorio.getRevisaoEntidade(filtro);
    }

    /**
     * Origem ERP: a revisão e a anterior da entidade e (nome completo da classe; vazio usa a
     * primeira entidade da revisão). Origem POS: o registro de auditoria do POS com seus itens.
     */
    @Transactional(readOnly = true)
    public Object getComparacaoRevisao(Long id, Integer origem, String e) {
        if (AuditoriaOrigemEnum.fromValue(origem) == AuditoriaOrigemEnum.POS) {
            return auditoriaPOSRepositorio.buscarPorId(id);
        }
        return auditoriaRepositorio.getComparacaoRevisao(id, e);
    }
}
