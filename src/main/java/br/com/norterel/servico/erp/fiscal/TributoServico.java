/*
 * Serves tax records with paged listing, CSV export, name and installation lookups, and
 * insert/update through ServicoCtrl. Its main logic, buscarTributoTributoAtributo, turns a tax's
 * flat attribute rows, where a COMBO attribute can appear once per value, into one entry per
 * attribute. It first calls excluiTributoTributoAtributo to drop rows whose status has bit 0 set.
 * COMBO rows are then merged into a single entry that carries their active values, while other
 * types pass through with a null value list. A shared index list records rows already consumed, so
 * no row is emitted twice.
 */
package br.com.norterel.servico.erp.fiscal;

import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.fiscal.Tributo;
import br.com.norterel.modelo.erp.fiscal.dto.TributoAtributoValorDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoModeloDTO;
import br.com.norterel.modelo.erp.fiscal.dto.TributoTributoAtributoDTO;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.fiscal.filtro.TributoFiltro;
import br.com.norterel.modelo.erp.sistema.TributoCtrl;
import br.com.norterel.repositorio.erp.fiscal.TributoRepositorio;
import br.com.norterel.repositorio.erp.sistema.TributoCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class TributoServico extends ServicoCtrl<Tributo, TributoCtrl, TributoRepositorio, TributoCtrlRepositorio> {

	@Override
    @Transactional
    public Object listar() {
        // The default listing seeds a TributoFiltro with INIT_GRID and reuses buscarComFiltro.
        return buscarComFiltro(new TributoFiltro(repositorio.INIT_GRID));
    }
	
    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter must be a Filtro. Rows are exported as TributoDTO, the type the query builds.
        List<TributoDTO> lista = (List) repositorio.listarSemPaginacao((Filtro) filtro);
        return listarParaCsvEhBase64(lista, TributoDTO.class);
    }

    @Transactional
    public Object buscarComFiltro(TributoFiltro filtro) {
        List<Object> lista = (List) repositorio.listar(filtro);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return preencherPaginacaoRetorno(filtro, lista);
    }
    
    @Transactional
    public List<TributoModeloDTO> buscarPorNome(String nome) {
    	List<TributoModeloDTO> lista = repositorio.buscarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Transactional
    public List<TributoTributoAtributoDTO> buscarTributoTributoAtributo(Long id) {
    	List<TributoTributoAtributoDTO> tributoTributoAtributoList = repositorio.buscarTributoPorId(id);
    	List<TributoTributoAtributoDTO> tributoTributoAtributo = new ArrayList<TributoTributoAtributoDTO>();
    	// Holds the positions of rows already folded into an entry, found by indexOf, which
    	// returns the first equal element. Both loops skip these positions.
    	List<Integer> index = new ArrayList<Integer>();
    	// Works in place: the return value is ignored because the same list is modified, so the
    	// repository result must be a mutable list.
    	excluiTributoTributoAtributo(tributoTributoAtributoList);
    	// groups COMBO rows of the same attribute into one entry with its values; other types pass through
    	tributoTributoAtributoList.stream().forEach(ttal -> {
    		if(!index.contains(tributoTributoAtributoList.indexOf(ttal))) {
        		// A COMBO row whose value status is null or 1 never starts an entry. As a result,
        		// an attribute whose values are all excluded yields no entry at all.
        		if(!(ttal.getTipoValor().equals(TipoValorEnum.COMBO.getValue()) && 
           				(ttal.getStatusTributoAtributoValor() == null || ttal.getStatusTributoAtributoValor().longValue() == 1L))) {
        			TributoTributoAtributoDTO tributoTributoAtributoObj = new TributoTributoAtributoDTO();
        			tributoTributoAtributoObj.setId(ttal.getId());
        			tributoTributoAtributoObj.setNome(ttal.getNome());
        			tributoTributoAtributoObj.setStatus(ttal.getStatus());
        			tributoTributoAtributoObj.setTipoValor(ttal.getTipoValor());
        			tributoTributoAtributoObj.setStatusTributoAtributoValor(ttal.getStatusTributoAtributoValor());
        			if(ttal.getTipoValor().equals(TipoValorEnum.COMBO.getValue())) {
        				// Rescans the whole list for unconsumed rows with the same id, name and
        				// type. The current row matches itself, so its own value is included and
        				// it is marked consumed. Example: rows A/value 1 status 0, A/value 2
        				// status 1 and A/value 3 status 0 give one entry A with values 1 and 3.
        				// The outer loop then skips row 3, and row 2 never qualifies.
        				tributoTributoAtributoList.stream().forEach(tta -> {
        					if(!index.contains(tributoTributoAtributoList.indexOf(tta))) {
        						if(tta.getId().equals(ttal.getId()) && tta.getNome().equals(ttal.getNome()) && tta.getTipoValor().equals(ttal.getTipoValor())) {
        							if(!(tta.getStatusTributoAtributoValor() == null || tta.getStatusTributoAtributoValor().longValue() == 1L)) {
        								tributoTributoAtributoObj.getTributoAtributoValores().add(
        										new TributoAtributoValorDTO(Integer.parseInt(tta.getCodigoTributoAtributoValor()), tta.getNomeTributoAtributoValor()));
        								index.add(tributoTributoAtributoList.indexOf(tta));
        							}
        						}
        					}	
        				});
        				tributoTributoAtributo.add(tributoTributoAtributoObj);
        			}else if(!ttal.getTipoValor().equals(TipoValorEnum.COMBO.getValue())) {
        					// Non-COMBO entries carry a null value list and mark only their own
        					// row as consumed.
        					tributoTributoAtributoObj.setTributoAtributoValores(null);
        					tributoTributoAtributo.add(tributoTributoAtributoObj);
        					index.add(tributoTributoAtributoList.indexOf(ttal));
        				}
        		}	
    	   }
        });
        return tributoTributoAtributo;
    }
    
    @Override
    @Transactional
    public Object inserir(Tributo tributo) {
        super.inserir(tributo);
        // The DTO is read from the argument, not from the value super.inserir returns.
        return new TributoDTO(tributo.getId(), tributo.getNome(), tributo.getCodigo(), 
        											tributo.getAtivo(), tributo.getInicio(), tributo.getConclusao() );
    }
    @Override
    @Transactional
    public Object atualizar(Long id, Tributo tributoAlterada) {
        Tributo tributo = super.atualizar(id, tributoAlterada); 
        return new TributoDTO(tributo.getId(), tributo.getNome(), tributo.getCodigo(), 
				   							tributo.getAtivo(), tributo.getInicio(), tributo.getConclusao() );
    }
        
    @Transactional
    public Tributo buscarPorInstalacao(Integer instalacaoId) {
        Tributo tributo = repositorio.buscarPorInstalacao(instalacaoId);
        return tributo;
    }
    
    public List<TributoTributoAtributoDTO> excluiTributoTributoAtributo(List<TributoTributoAtributoDTO> tributoTributoAtributo){
    	// Example: a status of 1 or 3 is removed, and a status of 0 or 2 is kept. A null status
    	// fails on unboxing. removeAll then drops every element equal to one that was selected.
    	List<TributoTributoAtributoDTO> tributoTributoAtributoExclui = tributoTributoAtributo.stream()
    			.filter(p ->
    			       (p.getStatus() & 0x1) != 0
    			    ).collect(Collectors.toList()); 
    	tributoTributoAtributo.removeAll(tributoTributoAtributoExclui);
    	return tributoTributoAtributo;
    }

	@Override
	public void removeItemExcluidoComIDIgualANulo(Tributo tributo) {
		// Attribute links are pruned only when the list passes verificarSeListaEstaValida.
		if(ListaUtilitario.verificarSeListaEstaValida(tributo.getTributoTributoAtributos())) {
			ListaUtilitario.removerItensExcluidosComIdNulo(tributo.getTributoTributoAtributos());
		}
	}
}
