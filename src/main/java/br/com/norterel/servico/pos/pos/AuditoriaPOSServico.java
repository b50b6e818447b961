/*
 * Handles POS audit records. inserir stamps a record with the installation id taken from the
 * repository. importar takes an integration message and sets aside entries whose UUID already
 * exists. It passes the rest to the inherited import routine, then writes successes, errors and
 * rejections back into the same message.
 */
package br.com.norterel.servico.pos.pos;

import br.com.norterel.modelo.pos.pos.AuditoriaPOS;
import br.com.norterel.repositorio.pos.pos.AuditoriaPOSRepositorio;
import br.com.norterel.servico.comum.Servico;
import br.com.norterel.servico.erp.integracao.comum.MensagemMzk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AuditoriaPOSServico extends Servico<AuditoriaPOS, AuditoriaPOSRepositorio> {

    @Override
    @Transactional
    public AuditoriaPOS inserir(final AuditoriaPOS auditoriaPOS) {
        // Only the installation id is assigned here, and the same instance is returned.
        auditoriaPOS.setInstalacaoId(this.repositorio.retornaInstalacao());
        return auditoriaPOS;
    }

    @Override
    protected String exportarCsv(final Object filtro) {
        return null;
    }

    @Transactional
    public void importar(final MensagemMzk mensagemMzk) {
        List<AuditoriaPOS> erros = new ArrayList<>();
        List<AuditoriaPOS> incluidos = new ArrayList<>();
        List<AuditoriaPOS> descartaveis = new ArrayList<>();
        List<AuditoriaPOS> retorno = new ArrayList<>();

        mensagemMzk.getEntidades().forEach(f->{
            // Every entity must be an AuditoriaPOS or the cast throws ClassCastException; a
            // non-null lookup result marks the entry as already present.
            AuditoriaPOS entidade = this.repositorio.verificarSeUuidExisteT((AuditoriaPOS) f);
            if (Objects.nonNull(entidade)) {
                descartaveis.add((AuditoriaPOS) f);
            }
        });
        // Removal changes the message's own list and matches entries by AuditoriaPOS.equals, so
        // only new entries reach the inherited import; the set-aside entries are reported both as
        // errors and as rejected.
        mensagemMzk.getEntidades().removeAll(descartaveis);
        erros.addAll(descartaveis);
        // When every entry was set aside, the inherited import is skipped and the success list
        // stays empty.
        if(!mensagemMzk.getEntidades().isEmpty()){
            super.importar(mensagemMzk.getEntidades(), mensagemMzk.getInstalacaoLocal(),incluidos, null , erros );
            retorno.addAll(incluidos);
        }
        mensagemMzk.setSucessos(retorno);
        mensagemMzk.setErros(erros);
        mensagemMzk.setRejeitados(descartaveis);
    }
}
