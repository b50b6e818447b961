/*
 * Adds no fields or logic of its own. Each constructor forwards its arguments unchanged to the
 * matching RetornaEstoqueAtualFiltroDTO constructor, so this type offers the same stock summaries
 * under this package.
 */
package br.com.norterel.modelo.erp.adm.dto;

import br.com.norterel.modelo.erp.estoque.dto.RetornaEstoqueAtualFiltroDTO;

import java.math.BigDecimal;
import java.util.Calendar;

public class RetornaEstoqueDTO extends RetornaEstoqueAtualFiltroDTO {

    private static final long serialVersionUID = -808605168905174609L;

    public RetornaEstoqueDTO() {
    }

    /**
     * Takes pendenteSaida before pendenteEntrada and forwards them in that order.
     */
    public RetornaEstoqueDTO(Double confirmado, Double pendenteSaida, Double pendenteEntrada, Double disponivel,
            String produtoNome, String depositoNome,  Calendar movimento, Calendar movimentoFim) {
        super(confirmado, pendenteSaida, pendenteEntrada, disponivel, produtoNome, depositoNome, movimento, movimentoFim);

    }

    /**
     * Here pendenteEntrada comes before pendenteSaida, the reverse of the overload above, so
     * callers must match the order of the overload they use.
     */
    public RetornaEstoqueDTO(Double confirmado, Double pendenteEntrada, Double pendenteSaida, Double disponivel,
            String produtoNome, String depositoNome, Long produtoId, Long depositoId, Calendar movimento, Calendar movimentoFim) {
        super(confirmado, pendenteEntrada, pendenteSaida, disponivel, produtoNome,
            depositoNome, produtoId, depositoId, movimento, movimentoFim);
    }

    public RetornaEstoqueDTO(Double confirmado, Double pendenteSaida, Double pendenteEntrada, Double disponivel,
            Calendar calendar) {

        super(confirmado, pendenteSaida, pendenteEntrada, disponivel, calendar);
    }

    /**
     * Shapes a single stock movement, with type, quantity, origin and status, rather than a
     * summary of totals.
     */
    public RetornaEstoqueDTO(Long idProduto, Long idDeposito, String nomeProduto, String nomeDeposito, Integer tipo,
            BigDecimal qtd, Integer origem, Integer status, Calendar movimento) {

        super(idProduto, idDeposito, nomeProduto, nomeDeposito, tipo, qtd, origem, status, movimento);
    }

    public RetornaEstoqueDTO(Long id, String nome) {
        super(id, nome);
    }

    public RetornaEstoqueDTO(Long id, String nome, Double disponivel) {
        super(id, nome, disponivel);
    }

    public RetornaEstoqueDTO(Long produtoId, String produtoNome, Long depositoId, String depositoNome) {
        super(produtoId, produtoNome, depositoId, depositoNome);
    }
}
