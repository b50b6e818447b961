/*
 * Groups one ocupacao with its pedidos de venda: an id, a codigo, a situacao code, a list of
 * PedidoVendaPosDTO, a ModalidadeR and a bloqueado flag, on top of what MzkEntidade holds. The
 * four argument constructors each add one field to the previous set. The no-argument constructor
 * leaves every field except the list unset. Setters and getters store and return references
 * without copying them.
 */
package br.com.norterel.modelo.erp.pos.dto;

import br.com.norterel.modelo.comum.MzkEntidade;
import br.com.norterel.modelo.erp.venda.reduzido.ModalidadeR;
import br.com.norterel.modelo.pos.venda.dto.PedidoVendaPosDTO;

import java.util.ArrayList;
import java.util.List;

public class OcupacaoPOSDTO extends MzkEntidade {

    private static final long serialVersionUID = -1802601000986125216L;

    private Long id;
    private String codigo;
    /**
     * A raw Integer code; nothing here checks its range.
     */
    private Integer situacao;
    /**
     * Starts as an empty list, so the no-argument and three-argument constructors yield a usable
     * list. The longer constructors and setPedidosDeVenda replace it with whatever is passed,
     * including null.
     */
    private List<PedidoVendaPosDTO> pedidosDeVenda = new ArrayList<>();
    private ModalidadeR modalidade;
    /**
     * A boxed Boolean that every constructor except the six-argument one leaves null.
     */
    private Boolean bloqueado;

    public OcupacaoPOSDTO() {

    }

    public OcupacaoPOSDTO(final Long id, final String codigo, final Integer situacao) {

        this.id = id;
        this.codigo = codigo;
        this.situacao = situacao;
    }

    public OcupacaoPOSDTO(final Long id, final String codigo, final Integer situacao, final List<PedidoVendaPosDTO> pedidosDeVenda) {

        this.id = id;
        this.codigo = codigo;
        this.situacao = situacao;
        this.pedidosDeVenda = pedidosDeVenda;
    }

    public OcupacaoPOSDTO(final Long id, final String codigo, final Integer situacao, final List<PedidoVendaPosDTO> pedidosDeVenda,
            final ModalidadeR modalidade) {

        this.id = id;
        this.codigo = codigo;
        this.situacao = situacao;
        this.pedidosDeVenda = pedidosDeVenda;
        this.modalidade = modalidade;
    }

    public OcupacaoPOSDTO(final Long id, final String codigo, final Integer situacao, List<PedidoVendaPosDTO> pedidosDeVenda,
            final ModalidadeR modalidade, Boolean bloqueado) {

        this.id = id;
        this.codigo = codigo;
        this.situacao = situacao;
        this.pedidosDeVenda = pedidosDeVenda;
        this.modalidade = modalidade;
        this.bloqueado = bloqueado;
    }

    public Long getId() {
        return id;
    }

    public void setId(final Long id) {
        this.id = id;
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(final String codigo) {
        this.codigo = codigo;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(final Integer situacao) {
        this.situacao = situacao;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object's state.
     */
    public List<PedidoVendaPosDTO> getPedidosDeVenda() {
        return pedidosDeVenda;
    }

    public void setPedidosDeVenda(final List<PedidoVendaPosDTO> pedidosDeVenda) {
        this.pedidosDeVenda = pedidosDeVenda;
    }

    public ModalidadeR getModalidade() {
        return modalidade;
    }

    public void setModalidade(final ModalidadeR modalidade) {
        this.modalidade = modalidade;
    }

    public Boolean getBloqueado() {
        return bloqueado;
    }

    public void setBloqueado(Boolean bloqueado) {
        this.bloqueado = bloqueado;
    }
}
