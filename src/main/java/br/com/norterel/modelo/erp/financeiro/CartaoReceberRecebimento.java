/*
 * Maps a card receipt: a movement timestamp, a status code, the user who registered it, and the
 * list of link rows that tie each received card receivable to this receipt with its amount. The
 * list is the inverse side, so each child's own receipt reference decides the stored link. Saving,
 * merging or deleting the receipt cascades to every child, while dropping a child from the list
 * leaves its row in place. The status is held as the numeric value of StatusRecebimentoCartaoEnum
 * and passes through that enum on both read and write.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseCadastro;
import br.com.norterel.modelo.erp.fiscal.enumerador.StatusRecebimentoCartaoEnum;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Classe de mapeamento para o recebimento com cartão de crédito ou débito.
 *
 */
@Entity
@Table(name = "cartaoreceberrecebimento", indexes = {
    @Index(name = "cartaoreceberrecebimento_pkey",
            columnList = "id",
            unique = true)
    , @Index(name = "cartaoreceberrecebimento_usuario_fkey",
            columnList = "usuarioid")
    , @Index(name = "cartaoreceberrecebimento_entidadesequencia_fkey",
            columnList = "entidadesequenciaid")}, schema = "financeiro")
@SequenceGenerator(
        name = "id",
        schema = "financeiro",
        sequenceName = "financeiro.cartaoreceberrecebimento_id_seq",
        allocationSize = 1)
@Audited
@AuditTable("financeiro_cartaoreceberrecebimento")
public class CartaoReceberRecebimento extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -8434230465940909463L;

    /**
     * Código do registro ou número do lote.
     */
    @Column
    private String codigo;

    /**
     * Movimento.
     */
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "movimento", nullable = false)
    @MozaikoData
    private Calendar movimento;

    /**
     * Situação do registro.
     */
    @Column(name = "situacao", nullable = false)
    private Integer situacao;

    /**
     * Usuário que efetuou o registro.
     */
    @ManyToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    /**
     * Relacionamento para os pagamentos efetuados.
     */
    @Valid
    @OrderBy
    @JsonManagedReference(value = "cartao-receber-cartao-receberrecebimento")
    @OneToMany(mappedBy = "cartaoReceberRecebimento", orphanRemoval = false, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Fetch(value = FetchMode.SUBSELECT)
    private List<CartaoReceberCartaoReceberRecebimento> cartaoReceberCartaoReceberRecebimentos = new ArrayList<>();

    // Runs the stored code through StatusRecebimentoCartaoEnum.fromValue and returns that
    // constant's getValue. The field has no initializer, so until a status is set this passes null
    // to fromValue.
    public Integer getSituacao() {
        return StatusRecebimentoCartaoEnum.fromValue(this.situacao).getValue();
    }

    // Normalizes before storing: the argument is mapped to its enum constant and that constant's
    // value is kept, so the field holds what the enum returns rather than the raw argument.
    public void setSituacao(Integer situacao) {
        this.situacao = StatusRecebimentoCartaoEnum.fromValue(situacao).getValue();
    }

    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getMovimento() {
        return movimento;
    }

    // Mapped as a full timestamp. @NotNull and the not-null column require it before insert.
    public void setMovimento(Calendar movimento) {
        this.movimento = movimento;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    // The column is not null, but the field carries no @NotNull. A missing user is therefore not
    // caught by bean validation, only by the column mapping.
    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    // Returns the live list, not a copy. It starts as an empty ArrayList and is fetched eagerly,
    // with SUBSELECT loading the children of all receipts from the same query in one extra select.
    // The children are ordered by primary key because @OrderBy names no column.
    public List<CartaoReceberCartaoReceberRecebimento> getCartaoReceberCartaoReceberRecebimentos() {
        return cartaoReceberCartaoReceberRecebimentos;
    }

    // Replaces the list reference. Each element still needs setCartaoReceberRecebimento pointing
    // at this receipt, and @Valid validates every element along with the receipt.
    public void setCartaoReceberCartaoReceberRecebimentos(List<CartaoReceberCartaoReceberRecebimento> cartaoReceberCartaoReceberRecebimentos) {
        this.cartaoReceberCartaoReceberRecebimentos = cartaoReceberCartaoReceberRecebimentos;
    }

}
