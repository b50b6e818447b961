/*
 * Seller service: reads clear the auxiliary password field, and writes store an MD5 digest of any
 * password given in senhaAux, while an update with a blank password keeps the stored one. It also
 * offers name search, CSV export and lookup by installation. It builds a commission listing by
 * asking ComissaoRegraServico for the items of each of the seller's commission entries.
 */
package br.com.norterel.servico.erp.venda;

import br.com.norterel.framework.security.MD5Utitlitario;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.sistema.VendedorCtrl;
import br.com.norterel.modelo.erp.venda.Vendedor;
import br.com.norterel.modelo.erp.venda.dto.ComissaoDTO;
import br.com.norterel.modelo.erp.venda.dto.VendedorDTO;
import br.com.norterel.repositorio.erp.sistema.VendedorCtrlRepositorio;
import br.com.norterel.repositorio.erp.venda.VendedorRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class VendedorServico extends ServicoCtrl<Vendedor, VendedorCtrl, VendedorRepositorio, VendedorCtrlRepositorio> {

    @Autowired
    ComissaoRegraServico comissaoRegraServico;

    @Override
    public Vendedor buscarPorId(Long id) {
        Vendedor vendedor = super.buscarPorId(id);
        // senhaAux is cleared on every entity returned by this override; buscarPorInstalacao and
        // comissao read through the repository and do not clear it.
        vendedor.setSenhaAux(null);

        return vendedor;
    }

    @Transactional
    public List<VendedorDTO> buscarPorNome(String nome){
        List<VendedorDTO> lista = super.repositorio.buscarPorNome(nome);

        ListaUtilitario.retornaStatusCode204SeVazio(lista);

        return lista;
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        List<VendedorDTO> lista = super.repositorio.listarSemPaginacao((Filtro)filtro);
        return listarParaCsvEhBase64(lista, VendedorDTO.class);
    }


    @Override
    @Transactional
    public VendedorDTO inserir(Vendedor vendedor) {

        configurarSenhaMD5(vendedor);

        super.inserir(vendedor);

        return new VendedorDTO(vendedor.getId(), vendedor.getNome(), vendedor.getCodigo(), vendedor.getAtivo());
    }

    @Override
    @Transactional
    public VendedorDTO atualizar(Long id, Vendedor vendedorAlterado) {

        Vendedor vendedor = buscarPorId(id);

        // Runs on the loaded and incoming sellers before any password handling or merge.
        entidadeSequenciaServico.validarSequencia(vendedor, vendedorAlterado);

        // A null or empty senhaAux means the current password is kept, so the stored senha is
        // copied into senhaAux as is; any other value is replaced by its MD5 digest.
        if (Objects.isNull(vendedorAlterado.getSenhaAux()) || vendedorAlterado.getSenhaAux().isEmpty()){
            vendedorAlterado.setSenhaAux(vendedor.getSenha());
        }else {
            configurarSenhaMD5(vendedorAlterado);
        }

        EntidadeBase.merge(vendedorAlterado, vendedor);

        super.atualizarBase(vendedor);

        return new VendedorDTO(vendedor.getId(), vendedor.getNome(), vendedor.getCodigo(), vendedor.getAtivo());
    }

    /**
     * Método que busca um vendedor por ID de instalação.
     *
     * @param instalacaoId O ID da instalação para a qual o vendedor está associado.
     * @return O vendedor associado ao ID de instalação fornecido.
     */
    @Transactional
    public Vendedor buscarPorInstalacao(Integer instalacaoId) {
        Vendedor vendedor = super.repositorio.buscarPorInstalacao(instalacaoId);
        return vendedor;
    }

    private void configurarSenhaMD5(Vendedor vendedor) {
        String senhaMD5 = null;
        // Only null is skipped, so an empty string given to inserir is hashed like any other
        // value, while atualizar filters empty strings out before calling this.
        if (Objects.nonNull(vendedor.getSenhaAux())) {
            senhaMD5 = MD5Utitlitario.md5(vendedor.getSenhaAux());
        }

        vendedor.setSenhaAux(senhaMD5);
    }

    @Transactional
    public List<ComissaoDTO> comissao(Long id){
        Vendedor vendedor = repositorio.buscarPorId(id);
        List<ComissaoDTO> listaComissao = new ArrayList<>();

        // A seller with no commission entries yields an empty list; otherwise each entry's rule
        // id, distribution-structure id, percentage and value produce a batch of items, appended
        // in entry order.
        vendedor.getVendedorComissoes().forEach(vendedorComissao -> {
            listaComissao.addAll(comissaoRegraServico.getComissaoRegraComissaoDistribuicaoEstruturaItemParaComissao(vendedorComissao.getComissaoRegra().getId(), vendedorComissao.getComissaoDistribuicaoEstrutura().getId(),vendedorComissao.getComissaoPercentual(),vendedorComissao.getComissaoValor()));
        });

        return listaComissao;
    }
}
