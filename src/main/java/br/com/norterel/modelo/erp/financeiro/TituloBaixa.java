/*
 * Declares the common mapped state of a movement record as an abstract audited JPA superclass. It
 * holds a code, a movement timestamp and the user, plus two lists that are carried with the object
 * but never stored.
 */
package br.com.norterel.modelo.erp.financeiro;

import br.com.norterel.framework.util.anotacoes.MozaikoData;
import br.com.norterel.modelo.comum.EntidadeBaseFinanceiroMovimento;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.erp.financeiro.dto.FormaPagamentoRateioDTO;
import br.com.norterel.modelo.erp.seguranca.reduzido.UsuarioR;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;
import javax.validation.constraints.NotNull;

import org.hibernate.envers.Audited;

/**
 * Has no table of its own; subclasses get these columns in their tables, with Envers revision
 * history from Audited.
 */
@Audited
@MappedSuperclass
public abstract class TituloBaixa extends EntidadeBaseFinanceiroMovimento {

    private static final long serialVersionUID = 6223510526473353027L;

    @Column
    private String codigo;

    /**
     * NotNull catches a missing date at validation time, and nullable = false makes the column NOT
     * NULL. The Java field is dataMovimento but the column is movimento.
     */
    @NotNull
    @Temporal(TemporalType.TIMESTAMP)
    @MozaikoData
    @Column(name = "movimento", nullable = false)
    private Calendar dataMovimento;

    /**
     * Required at the database level by nullable = false, yet JsonIgnore leaves it out of both
     * JSON output and JSON input.
     */
    @JsonIgnore
    @ManyToOne
    @JoinColumn(name = "usuarioid", referencedColumnName = "id", nullable = false)
    private UsuarioR usuario;

    /**
     * Transient and starting null, unlike arquivos below, which starts as an empty list.
     */
    @Transient
    private List<FormaPagamentoRateioDTO> formaPagamentoRateios;
    
    @Transient
    private List<ModeloDTO> arquivos = new ArrayList<>();
    
    public String getCodigo() {
        return codigo;
    }

    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    public Calendar getDataMovimento() {
        return dataMovimento;
    }

    public void setDataMovimento(Calendar dataMovimento) {
        this.dataMovimento = dataMovimento;
    }

    public UsuarioR getUsuario() {
        return usuario;
    }

    public void setUsuario(UsuarioR usuario) {
        this.usuario = usuario;
    }

    public List<FormaPagamentoRateioDTO> getFormaPagamentoRateios() {
        return formaPagamentoRateios;
    }

    public void setFormaPagamentoRateios(List<FormaPagamentoRateioDTO> formaPagamentoRateios) {
        this.formaPagamentoRateios = formaPagamentoRateios;
    }

	public List<ModeloDTO> getArquivos() {
		return arquivos;
	}

	public void setArquivos(List<ModeloDTO> arquivos) {
		this.arquivos = arquivos;
	}

	
    
}
