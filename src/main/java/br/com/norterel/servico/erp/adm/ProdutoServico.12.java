package br.com.norterel.servico.erp.adm;

import br.com.norterel.framework.exception.adm.AplicacaoException;
import br.com.norterel.framework.exception.comum.RegistroDuplicadoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.DynamicDto;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.erp.adm.Produto;
import br.com.norterel.modelo.erp.adm.ProdutoTabelaPreco;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedida;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedidaFator;
import br.com.norterel.modelo.erp.adm.dto.ProdutoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.dto.ProdutoUnidadeMedidaTabelaPrecoDTO;
import br.com.norterel.modelo.erp.adm.filtro.ProdutoUnidadeMedidaPessoaFiltro;
import br.com.norterel.modelo.erp.adm.reduzido.DepositoR;
import br.com.norterel.modelo.erp.adm.reduzido.EstabelecimentoR;
import br.com.norterel.modelo.erp.adm.reduzido.ProdutoR;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueFiltro;
import br.com.norterel.modelo.erp.estoque.filtro.EstoqueProdutoFiltro;
import br.com.norterel.modelo.erp.sistema.ProdutoCtrl;
import br.com.norterel.repositorio.erp.adm.DepositoRepositorio;
import br.com.norterel.repositorio.erp.adm.EstabelecimentoRepositorio;
import br.com.norterel.repositorio.erp.adm.ProdutoRepositorio;
import br.com.norterel.repositorio.erp.sistema.ProdutoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;
import br.com.norterel.servico.erp.estoque.ProdutoEstoqueMovimentoServico;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ProdutoServico extends ServicoCtrl<Produto, ProdutoCtrl, ProdutoRepositorio, ProdutoCtrlRepositorio> {

	@Autowired
	private ProdutoEstoqueMovimentoServico produtoEstoqueMovimentoServico;
	@Autowired
	private DepositoRepositorio depositoRepositorio;
	@Autowired
	private EstabelecimentoRepositorio estabelecimentoRepositorio;
	/**
	 * Keeps only the first entry for each pair of price table id and unit of measure id, in list
	 * order. The list is always replaced, so a null list becomes an empty one. indexOf returns the
	 * first element equal to the one given, so entries equal under equals share one index and only
	 * the first is kept.
	 */
	private Produto excluirTabelaPrecoUnidadeMedidaRepetidoInsercao(Produto produto) {
		final List<ProdutoTabelaPrecoDTO> produtoTabelaPreco = new ArrayList<>();
		final List<Integer> produtoTabelaPrecoIndex = new ArrayList<>();
		if(Objects.nonNull(produto.getProdutoTabelaPrecos())) {
			produto.getProdutoTabelaPrecos().forEach(ptp -> {
				if(!produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptp))) {
					produto.getProdutoTabelaPrecos().forEach(ptpf -> {
						if(produto.getProdutoTabelaPrecos().indexOf(ptp) != produto.getProdutoTabelaPrecos().indexOf(ptpf)
								&& ptp.getTabelaPreco().getId().equals(ptpf.getTabelaPreco().getId()) 
								&& ptp.getProdutoUnidadeMedida().getUnidadeMedida().getId().equals(ptpf.getProdutoUnidadeMedida().getUnidadeMedida().getId())
								&& !produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptpf))
								) {
							// Marks the later duplicate so the outer loop skips it. The current
							// entry is then kept once.
							produtoTabelaPrecoIndex.add(produto.getProdutoTabelaPrecos().indexOf(ptpf));
							if(!produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptp))) {
								produtoTabelaPreco.add(ptp);
								produtoTabelaPrecoIndex.add(produto.getProdutoTabelaPrecos().indexOf(ptp));								
							}
						}

					});					
					// An entry with no duplicate is kept here.
					if(!produtoTabelaPrecoIndex.contains(produto.getProdutoTabelaPrecos().indexOf(ptp))) {
						produtoTabelaPreco.add(ptp);	
						produtoTabelaPrecoIndex.add(produto.getProdutoTabelaPrecos().indexOf(ptp));
					}
				}

			});			
		}

		produto.setProdutoTabelaPrecos(produtoTabelaPreco);
		return produto;
	}
	/**
	 * For each factor value, keeps the first entry and removes the later ones. Factors 2, 2, 3
	 * become 2, 3. The list is changed in place, and getFator must not be null.
	 */
	private ProdutoUnidadeMedida excluiProdutoUnidadeMedidaFator(ProdutoUnidadeMedida produtoUnidadeMedidaObj) {

		final List<ProdutoUnidadeMedidaFator> produtoUnidadeMedidaFator = new ArrayList<>();
		produtoUnidadeMedidaObj.getProdutoUnidadeMedidaFatores().forEach(pft -> {
			produtoUnidadeMedidaObj.getProdutoUnidadeMedidaFatores().stream().filter(ppum -> !produtoUnidadeMedidaFator.contains(pft) && pft != ppum
					&& pft.getFator().equals(ppum.getFator())).forEach(produtoUnidadeMedidaFator::add);

		});	
		// removeAll goes by equals, so every element equal to a collected duplicate is removed.
		produtoUnidadeMedidaObj.getProdutoUnidadeMedidaFatores().removeAll(produtoUnidadeMedidaFator);


		return produtoUnidadeMedidaObj;
	}

	/**
	 * Removes new units (null id) whose unit of measure repeats an earlier new unit. It also
	 * removes new units that repeat a saved unit, but only when the saved unit has status 0. Saved
	 * units are never removed here.
	 */
	private Produto excluirFatorUnidadeMedidaRepetidoAtualiza(Produto produto) {
		final List<Integer> index = new ArrayList<>();
		final List<ProdutoUnidadeMedida> produtoUnidadeMedida = new ArrayList<>();
		produto.getProdutoUnidadeMedidas().forEach(p -> {
			if(Objects.isNull(p.getId()) && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(p))) {
				// The first new unit of a group is indexed before the inner loop, so the inner
				// loop never collects it for removal.
				index.add(produto.getProdutoUnidadeMedidas().indexOf(p));				
				produto.getProdutoUnidadeMedidas().forEach(p1 -> {
					if(Objects.isNull(p1.getId()) && p.getUnidadeMedida().getId().equals(p1.getUnidadeMedida().getId()) && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(p1))) {
						index.add(produto.getProdutoUnidadeMedidas().indexOf(p1));
						produtoUnidadeMedida.add(p1);
					}

				});
			} else {
				if(Objects.nonNull(p.getId())) {
					produto.getProdutoUnidadeMedidas().forEach(p1 -> {
						if(Objects.isNull(p1.getId()) && p.getUnidadeMedida().getId().equals(p1.getUnidadeMedida().getId()) && !index.contains(produto.getProdutoUnidadeMedidas().indexOf(p1)) && p.getStatus() == 0) {
							index.add(produto.getProdutoUnidadeMedidas().indexOf(p1));
							produtoUnidadeMedida.add(p1);
						}
					});
				}
			}
		});	

		produto.getProdutoUnidadeMedidas().removeAll(produtoUnidadeMedida);



		return produto;
	}

	/**
	 * Ids that are null, zero or negative all become null, so the checks in this class that test
	 * getId() for null treat those units as new.
	 */
	private List<ProdutoUnidadeMedida> configuraProdutoUnidadeMedidaNull(List<ProdutoUnidadeMedida> produtoUnidadeMedida) {
		produtoUnidadeMedida.stream().filter(pu -> Objects.isNull(pu.getId()) || pu.getId() <= 0).forEach(pu -> pu.setId(null));
		return produtoUnidadeMedida;
	}
	
	@Transactional
	public List<Produto> buscarProdutoDfeXml(ProdutoUnidadeMedidaPessoaFiltro filtro, List<String> siglas){
		return repositorio.buscarProdutoDfeXml(filtro, siglas);
	}
	
	private List<ProdutoTabelaPreco> removeItemExcluidoTabelaPreco(List<ProdutoTabelaPreco> produtoTabelaPreco) {
		// Bit 1 of status marks a price entry as excluded, and every such entry is removed.
		List<ProdutoTabelaPreco> itens = produtoTabelaPreco.stream().filter(p -> (p.getStatus() & 1L) != 0).collect(Collectors.toList());
		produtoTabelaPreco.removeAll(itens);
		return produtoTabelaPreco;
		
	}
	
	private List<ProdutoTabelaPrecoDTO> removeItemExcluidoNullTabelaPreco(List<ProdutoTabelaPrecoDTO> produtoTabelaPreco) {
		// Only unsaved excluded entries are removed. Saved ones stay in the list with the bit set.
		List<ProdutoTabelaPrecoDTO> itens = produtoTabelaPreco.stream().filter(p -> Objects.isNull(p.getId()) && (p.getStatus() & 1L) != 0).collect(Collectors.toList());
		produtoTabelaPreco.removeAll(itens);
		return produtoTabelaPreco;
		
	}
	
	
	/**
	 * Throws when a saved unit shares its unit of measure with another entry that has a different
	 * id and neither has status 1. A new entry with a null id also counts. Within that same unit,
	 * two saved factors with different ids and equal values also throw.
	 */
	private Produto naoAtualizaProdutoUnidadeMedidaRepetido(Produto produtoAlterado) {
		if(Objects.nonNull(produtoAlterado.getProdutoUnidadeMedidas()) && !produtoAlterado.getProdutoUnidadeMedidas().isEmpty()) {
			produtoAlterado.getProdutoUnidadeMedidas().forEach(pa ->{
				final ProdutoUnidadeMedida produtoUnidadeMedida = produtoAlterado.getProdutoUnidadeMedidas().stream().filter(
						pf -> Objects.nonNull(pa.getId()) && pa.getStatus() != 1L && pf.getStatus() != 1L && !pa.getId().equals(pf.getId()) && pa.getUnidadeMedida().getId().equals(pf.getUnidadeMedida().getId())
						).findFirst().orElse(null);
				if(Objects.nonNull(produtoUnidadeMedida)) {
					throw new RegistroDuplicadoException("Unidade Medida inserida está duplicada.");
				}
				if(Objects.nonNull(pa.getProdutoUnidadeMedidaFatores()) && !pa.getProdutoUnidadeMedidaFatores().isEmpty()){
					pa.getProdutoUnidadeMedidaFatores().forEach(pumfa ->{
						produtoAlterado.getProdutoUnidadeMedidas().forEach(puff -> {
							if(Objects.nonNull(pumfa.getId()) && Objects.nonNull(puff.getId()) && Objects.nonNull(pa.getId()) && pa.getId().equals(puff.getId())
									&& Objects.nonNull(puff.getProdutoUnidadeMedidaFatores()) && !puff.getProdutoUnidadeMedidaFatores().isEmpty()) {
								final ProdutoUnidadeMedidaFator fator = puff.getProdutoUnidadeMedidaFatores().stream().filter(
										pumff -> 
										Objects.nonNull(pumff.getId()) && Objects.nonNull(pumfa.getId()) && pumff.getStatus() != 1L && pumfa.getStatus() != 1L && !pumff.getId().equals(pumfa.getId())
										&& pumfa.getFator().equals(pumff.getFator())
										).findFirst().orElse(null);
								if(Objects.nonNull(fator)) {
									throw new RegistroDuplicadoException("Fator inserido está duplicado.");
								}								
							}
						});
					});
				}

			});			
		}
		return produtoAlterado;
	}
	
	/**
	 * GTINs must be unique across all units of the product, and the first repeat throws. Two null
	 * GTINs count as equal.
	 */
	private void validaGTINReplicado(Produto produto) {
		List<String> validaGTIN = new ArrayList<>();
		produto.getProdutoUnidadeMedidas().forEach(pum -> {
			pum.getProdutoUnidadeMedidaGTINS().forEach(pumg -> {
				if(!validaGTIN.isEmpty() && validaGTIN.contains(pumg.getGtin())) {
					throw new ValidacaoException("Não pode haver GTIN(s) iguais!");
				} 
				validaGTIN.add(pumg.getGtin());
			});
		});
	}

	/**
	 * produtoGrupo must be set.
	 */
	private ProdutoDTO montarDTO(Produto produto) {
		return new ProdutoDTO(
				produto.getId(),
				produto.getNome(),
				produto.getCodigo(),
				produto.getAtivo(), 
				produto.getProdutoGrupo().getNome()
				);
	}
	
	/**
	 * Resolves the three UUIDs to ids, and any unknown one throws with that UUID in the message.
	 * Stock is read at the current UTC date, and the result is returned as a map under the key
	 * "estoque".
	 */
	public Map<String, Object> calcularEstoqueAtual(String produtoUuid, String depositoUuid, String estabelecimentoUuid){
		
		final String PROPRIEDADE = "estoque";
		
		final Long produtoId = repositorio.buscarIdPorUUID(produtoUuid);
		 
		if(Objects.isNull(produtoId)) {
			throw new AplicacaoException(String.format("Desculpe! Produto não encontrado para o código informado: %s.", produtoUuid));
		} 
		
		final Long depositoId = depositoRepositorio.buscarIdPorUUID(depositoUuid);
		
		if(Objects.isNull(depositoId)) {
			throw new AplicacaoException(String.format("Desculpe! Depósito não encontrado para o código informado: %s ", depositoUuid));
		}
		
		final Long estabelecimentoId = estabelecimentoRepositorio.buscarIdPorUUID(estabelecimentoUuid);
		
		if(Objects.isNull(estabelecimentoId)) {
			throw new AplicacaoException(String.format("Desculpe! Estabelecimento não encontrado para o código informado: %s ", estabelecimentoUuid));
		}
		
		final EstoqueProdutoFiltro produtos = new EstoqueProdutoFiltro(new ProdutoR(produtoId), Collections.singleton(new DepositoR(depositoId)));
		
		final List<ProdutoUnidadeMedidaTabelaPrecoDTO> estoque = produtoEstoqueMovimentoServico.estoqueAtual(
					new EstoqueFiltro(
							Collections.singletonList(new EstabelecimentoR(estabelecimentoId)), Collections.singleton(produtos), DataHoraUtilitario.dataUTC()));
		
		// Only the first result is used. It is rounded to 2 places with HALF_EVEN, so 12.345 gives
		// 12.34 and 12.355 gives 12.36. With no result the value is 0.0.
		final DynamicDto dynamicDto =  (!estoque.isEmpty()) ? DynamicDto.builder().property(PROPRIEDADE, estoque.get(0).getEstoque().setScale(2, RoundingMode.HALF_EVEN).doubleValue()).build() : DynamicDto.builder().property(PROPRIEDADE, 0.00).build();
		
		return dynamicDto.dto();
		
	}

}
