package br.com.norterel.modelo.erp.sistema;

import br.com.norterel.modelo.comum.EntidadeBaseCadastro;

import com.fasterxml.jackson.annotation.JsonManagedReference;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Index;
import javax.persistence.OneToMany;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import org.hibernate.annotations.Fetch;
import org.hibernate.annotations.FetchMode;
import org.hibernate.envers.AuditTable;
import org.hibernate.envers.Audited;

/**
 * Entidade dispositivo.<br>
 * 
 * Entidade geral para configuração de dispositivos.<br>
 * O dispositivo possui parâmetros ({@link DispositivoParam}).
 *
 * @see EntidadeBaseCadastro
 * @see DispositivoCtrl
 * @see DispositivoParam
 */
@SequenceGenerator(
		name            = "id", 
		schema          = "sistema", 
		sequenceName    = "sistema.dispositivo_id_seq",
		allocationSize  = 1)
@Entity
@Table(name    = "dispositivo", 
       schema  = "sistema", 
       indexes = { @Index(columnList = "id",                      unique = true, name = "dispositivo_pkey"),
                   @Index(columnList = "entidadesequenciaid",                    name = "dispositivo_entidadesequencia_fkey") })

@Audited
@AuditTable("sistema_dispositivo")
public class Dispositivo extends EntidadeBaseCadastro {

    private static final long serialVersionUID = -4546268951162436044L;

    @Column
    private String codigo;

    // Only bean validation enforces this; the column mapping itself leaves nome nullable.
    @NotNull
    @Column
    private String nome;
    
    // New devices start active, and both validation and the column reject null.
    @NotNull
    @Column(nullable = false)
    private Boolean ativo = Boolean.TRUE;
    
    @Column(name = "identificadorso")
    private String identificadorSO;

    // The list starts empty, so params can be added without a null check. Each DispositivoParam
    // must point back here through its dispositivo field, which owns dispositivoid. Cascade ALL
    // persists and removes params with the device. SUBSELECT loads params for all devices in one
    // extra query. The Jackson name must match DispositivoParam's.
    @Fetch(FetchMode.SUBSELECT)
    @JsonManagedReference("dispositivo-param")
    @OneToMany(mappedBy = "dispositivo", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @Valid
    private List<DispositivoParam> dispositivoParams = new ArrayList<>();

    /**
     * @return the codigo
     */
    public String getCodigo() {
        return codigo;
    }

    /**
     * @param codigo the codigo to set
     */
    public void setCodigo(String codigo) {
        this.codigo = codigo;
    }

    /**
     * @return the nome
     */
    public String getNome() {
        return nome;
    }

    /**
     * @param nome the nome to set
     */
    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * @return the ativo
     */
    public Boolean getAtivo() {
        return ativo;
    }

    /**
     * @param ativo the ativo to set
     */
    public void setAtivo(Boolean ativo) {
        this.ativo = ativo;
    }

    /**
     * @return the identificadorSO
     */
    public String getIdentificadorSO() {
        return identificadorSO;
    }

    /**
     * @param identificadorSO the identificadorSO to set
     */
    public void setIdentificadorSO(String identificadorSO) {
        this.identificadorSO = identificadorSO;
    }

    /**
     * @return the dispositivoParams
     */
    public List<DispositivoParam> getDispositivoParams() {
        return dispositivoParams;
    }

    /**
     * @param dispositivoParams the dispositivoParams to set
     */
    public void setDispositivoParams(List<DispositivoParam> dispositivoParams) {
        this.dispositivoParams = dispositivoParams;
    }
}
