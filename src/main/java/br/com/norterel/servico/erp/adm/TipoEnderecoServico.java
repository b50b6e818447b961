/*
 * Spring service for TipoEndereco records on the generic Servico base. The stored field tipo is a
 * bit mask of EnderecoEnum values, and tipoCobranca, tipoEntrega and tipoFiscal are booleans that
 * mirror it. atualizaTipos derives the booleans from the mask, and setTipo rebuilds the mask from
 * the booleans. Because buscarPorId fills the booleans on each load, atualizar merges the request
 * onto a record whose flags already match its mask. It then rebuilds the mask, stamps the current
 * installation and saves.
 */
package br.com.norterel.servico.erp.adm;

import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.adm.TipoEndereco;
import br.com.norterel.modelo.erp.adm.dto.TipoEnderecoDTO;
import br.com.norterel.modelo.erp.adm.enumerador.EnderecoEnum;
import br.com.norterel.repositorio.erp.adm.TipoEnderecoRepositorio;
import br.com.norterel.servico.comum.Servico;

import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TipoEnderecoServico extends Servico<TipoEndereco, TipoEnderecoRepositorio> {

    @Transactional
    public List<TipoEnderecoDTO> buscarPorNome(String nome) {
        List<TipoEnderecoDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<TipoEnderecoDTO> lista = repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TipoEnderecoDTO.class);
    }

    @Override
    public TipoEndereco buscarPorId(Long id) {
        // The override makes every caller, including atualizar, get the boolean flags filled in
        // from the stored mask.
        TipoEndereco tipoEndereco = super.buscarPorId(id);

        atualizaTipos(tipoEndereco);

        return tipoEndereco;
    }

    /**
     * Lets callers that hold an entity not loaded through buscarPorId derive its flags. It sets
     * all three flags, not only the fiscal one.
     */
    public void atualizaTiposFiscal(TipoEndereco tipoEndereco) {
        atualizaTipos(tipoEndereco);
    }

    public List<TipoEndereco> listarCompleto() {
        return repositorio.listarCompleto();
    }

    private void atualizaTipos(TipoEndereco tipoEndereco) {
        // Each flag is true when its enum bit is set in tipo. For example, a mask holding COBRANCA
        // and FISCAL gives cobranca and fiscal true and entrega false.
        tipoEndereco.setTipoCobranca((tipoEndereco.getTipo() & EnderecoEnum.COBRANCA.getValue()) != 0);
        tipoEndereco.setTipoEntrega((tipoEndereco.getTipo() & EnderecoEnum.ENTREGA.getValue()) != 0);
        tipoEndereco.setTipoFiscal((tipoEndereco.getTipo() & EnderecoEnum.FISCAL.getValue()) != 0);
    }

    @Override
    @Transactional
    public Object inserir(TipoEndereco tipoEndereco) {
        tipoEndereco.setInstalacaoId(repositorio.retornaInstalacao());

        // The mask is rebuilt from the booleans before insert, so the stored tipo ignores any tipo
        // value sent in the request.
        setTipo(tipoEndereco);

        super.inserir(tipoEndereco);

        return montarDTO(tipoEndereco);
    }

    @Override
    @Transactional
    public Object atualizar(Long id, TipoEndereco tipoEnderecoAlterado) {
        TipoEndereco tipoEndereco = buscarPorId(id);

        EntidadeBase.merge(tipoEnderecoAlterado, tipoEndereco);

        tipoEndereco.setInstalacaoId(repositorio.retornaInstalacao());

        setTipo(tipoEndereco);

        super.atualizarBase(tipoEndereco);

        return montarDTO(tipoEndereco);
    }

    public List<TipoEndereco> listarParaPreencherPessoa() {
        List<TipoEndereco> tipoEnderecos = repositorio.listarParaPreencherPessoa();

        ListaUtilitario.retornaStatusCode204SeVazio(tipoEnderecos);
        return tipoEnderecos;
    }

    @Transactional
    public TipoEndereco buscarPorInstalacao(Integer instalacaoId) {
        TipoEndereco tipoEndereco = repositorio.buscarPorInstalacao(instalacaoId);

        return tipoEndereco;
    }

    private void setTipo(TipoEndereco te) {
        // Starting from 0 means each true flag XORs its value in once and each false flag leaves
        // the mask unchanged. For example, entrega and fiscal true give ENTREGA ^ FISCAL, which
        // equals the OR of the two as long as the enum values are distinct bits.
        te.setTipo(0);

        te.setTipo(te.getTipoCobranca() ? te.getTipo() ^ EnderecoEnum.COBRANCA.getValue()
                : te.getTipo());

        te.setTipo(te.getTipoEntrega() ? te.getTipo() ^ EnderecoEnum.ENTREGA.getValue()
                : te.getTipo());

        te.setTipo(te.getTipoFiscal() ? te.getTipo() ^ EnderecoEnum.FISCAL.getValue()
                : te.getTipo());
    }

    private Object montarDTO(TipoEndereco tipoEndereco) {
        return new TipoEnderecoDTO(tipoEndereco.getId(), tipoEndereco.getNome(), tipoEndereco.getCodigo(),
                tipoEndereco.getAtivo());
    }
}
